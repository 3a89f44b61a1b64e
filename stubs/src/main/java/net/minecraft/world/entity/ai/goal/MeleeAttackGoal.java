// Stand-in for Minecraft: the melee chase goal, kept in the selector and not run (no path-finding here).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
