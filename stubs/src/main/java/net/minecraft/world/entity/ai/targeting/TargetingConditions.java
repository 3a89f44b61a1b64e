// Stand-in for Minecraft: the checks one entity applies to choose another (range, predicate, attackable).
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

import java.util.function.Predicate;

public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    /** forNonCombat */
    public static TargetingConditions m_148353_() {
        return new TargetingConditions(false);
    }

    /** range */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** selector */
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test: the tester may be null (then no range or combat check) */
    public boolean m_26885_(LivingEntity tester, LivingEntity target) {
        if (tester == target || !target.m_6084_()) return false;
        if (selector != null && !selector.test(target)) return false;
        if (tester != null) {
            if (combat && !TargetGoal.attackable(target)) return false;
            if (range > 0 && tester.m_20280_(target) > Math.max(range, 2.0) * Math.max(range, 2.0)) return false;
        }
        return true;
    }
}
