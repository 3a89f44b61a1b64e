// Stand-in for Minecraft: targets the last entity that hurt the mob (optionally alerting mobs of its kind).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

import java.util.Arrays;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // Unlike Minecraft, this refuses an attacker that is already the target.
        if (attacker == null || mob.m_21213_() == timestamp || attacker == mob.m_5448_()) return false;
        if (Arrays.stream(toIgnoreDamage).anyMatch(c -> c.isInstance(attacker))) return false;
        return stillValid(mob, attacker);
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = mob.m_21188_();
        mob.m_6710_(attacker);
        timestamp = mob.m_21213_();
        if (!alertSameType) return;
        double range = followDistance(mob);
        for (Mob other : mob.m_9236_().m_45976_(mob.getClass(), mob.m_20191_().m_82377_(range, 10.0, range))) {
            // Ignore classes are tested on the attacker; Minecraft tests the alerted mob's own
            // class.
            if (other != mob && other.m_5448_() == null && Arrays.stream(toIgnoreAlert).noneMatch(c -> c.isInstance(attacker)))
                other.m_6710_(attacker);
        }
    }
}
