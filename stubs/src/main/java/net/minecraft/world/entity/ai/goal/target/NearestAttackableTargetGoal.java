// Stand-in for Minecraft: targets the nearest entity of a class within follow range that passes a predicate.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import java.util.Comparator;
import java.util.function.Predicate;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final Predicate<LivingEntity> selector;
    private final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /** mustSee: only a target in sight; randomInterval and mustReach (paths) are not used here */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob);
        this.targetType = targetType;
        this.selector = selector;
        this.mustSee = mustSee;
    }

    /** canUse: only while the mob has no target; the nearest that passes */
    @Override
    public boolean m_8036_() {
        if (mob.m_5448_() != null) return false;
        double range = followDistance(mob);
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range),
                        e -> e != mob && stillValid(mob, e) && (selector == null || selector.test(e)) && (!mustSee || mob.m_142582_(e)))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(found);
    }
}
