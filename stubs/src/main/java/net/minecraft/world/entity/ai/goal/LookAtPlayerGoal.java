// Stand-in for Minecraft: the idle look goal, kept in the selector and not run.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}
