// Stand-in for Minecraft: a goal that chooses its mob's target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
    }

    /** The mob's follow range. */
    protected static double followDistance(Mob mob) {
        return mob.m_21051_(Attributes.f_22277_) == null ? 16.0 : mob.m_21133_(Attributes.f_22277_);
    }

    /** A target stays while alive, in the mob's level, attackable and within follow range. */
    public static boolean stillValid(Mob mob, LivingEntity target) {
        double range = followDistance(mob);
        return target.m_6084_() && target.m_9236_() == mob.m_9236_() && attackable(target) && mob.m_20280_(target) <= range * range;
    }

    /** Creative and spectator players, and invulnerable entities, are not attacked. */
    public static boolean attackable(LivingEntity target) {
        return !target.m_20147_() && !(target instanceof Player p && (p.m_150110_().f_35934_ || p.m_5833_()));
    }
}
