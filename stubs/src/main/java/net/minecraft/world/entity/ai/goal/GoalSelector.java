// Stand-in for Minecraft: a mob's goals by priority; the target selector's goals pick the target, others are kept.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    public record WrappedGoal(int priority, Goal goal) {
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    /** Drops a target that is gone or out of follow range; then the first target goal (by priority) that can act starts. */
    public void tickTargets(Mob mob) {
        LivingEntity target = mob.m_5448_();
        if (target != null && !TargetGoal.stillValid(mob, target)) mob.m_6710_(null);
        for (WrappedGoal w : goals) {
            if (w.goal() instanceof TargetGoal goal && goal.m_8036_()) {
                goal.m_8056_();
                return;
            }
        }
    }
}
