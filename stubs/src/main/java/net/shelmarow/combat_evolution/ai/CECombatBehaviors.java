// Stand-in for Combat Evolution: a behaviour table: roots of chained behaviours; CEHumanoidPatch runs it.
package net.shelmarow.combat_evolution.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.shelmarow.combat_evolution.ai.condition.HealthCheck;
import net.shelmarow.combat_evolution.ai.event.BeforeCounterEvent;
import net.shelmarow.combat_evolution.ai.event.BlockedEvent;
import net.shelmarow.combat_evolution.ai.event.GuardHitEvent;
import net.shelmarow.combat_evolution.ai.event.HitEvent;
import net.shelmarow.combat_evolution.ai.event.TimeEvent;
import net.shelmarow.combat_evolution.ai.params.AnimationParams;
import org.apache.commons.lang3.function.TriFunction;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CECombatBehaviors {
    public static <T extends MobPatch<?>> Builder<T> builder() {
        return new Builder<>();
    }

    public enum CounterType {
        RANDOM
    }

    public static class Builder<T extends MobPatch<?>> {
        public TriFunction<T, DamageSource, AttackResult, AttackResult> noBehaviorHurt;
        public final List<BehaviorRoot.Builder<T>> roots = new ArrayList<>(), globals = new ArrayList<>();

        public Builder<T> setNoBehaviorHurt(TriFunction<T, DamageSource, AttackResult, AttackResult> function) {
            noBehaviorHurt = function;
            return this;
        }

        public Builder<T> newBehaviorRoot(BehaviorRoot.Builder<T> root) {
            roots.add(root);
            return this;
        }

        /** A global root may start during another root's move (when its behaviour can interrupt). */
        public Builder<T> newGlobalBehavior(BehaviorRoot.Builder<T> root) {
            globals.add(root);
            return this;
        }
    }

    public static class BehaviorRoot {
        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public static class Builder<T extends MobPatch<?>> {
            public int priority, weight = 1, maxCooldown, cooldown;
            public boolean backAfterFinished;
            public String name = "";
            public final List<Behavior.Builder<T>> firstBehaviors = new ArrayList<>();

            public Builder<T> priority(int v) {
                priority = v;
                return this;
            }

            public Builder<T> weight(int v) {
                weight = v;
                return this;
            }

            public Builder<T> maxCooldown(int ticks) {
                maxCooldown = ticks;
                return this;
            }

            /** The cooldown the root starts with. */
            public Builder<T> cooldown(int ticks) {
                cooldown = ticks;
                return this;
            }

            public Builder<T> backAfterFinished(boolean v) {
                backAfterFinished = v;
                return this;
            }

            public Builder<T> rootName(String v) {
                name = v;
                return this;
            }

            public Builder<T> addFirstBehavior(Behavior.Builder<T> behavior) {
                firstBehaviors.add(behavior);
                return this;
            }
        }
    }

    public static class Behavior {
        public static <T extends MobPatch<?>> Builder<T> builder() {
            return new Builder<>();
        }

        public static class Builder<T extends MobPatch<?>> {
            public String name = "";
            /** Conditions in the order given, each tested at most once per choice. */
            public final List<Predicate<T>> conditions = new ArrayList<>();
            public AnimationAccessor<? extends StaticAnimation> animation;
            public AnimationParams params = new AnimationParams();
            /** Wander or guard moves last this many ticks (0 for an animation move). */
            public int moveTicks, stopByStun, maxGuardHit, phase = -1;
            public boolean guard, canInterruptParent, resetGuardTime;
            public float wanderForward, wanderStrafe, interruptMin, interruptMax;
            public double counterChance;
            public CounterType counterType;
            public Builder<T> counter;
            public BeforeCounterEvent beforeCounter;
            public final List<Consumer<T>> exBehaviors = new ArrayList<>();
            public final List<TimeEvent> timeEvents = new ArrayList<>();
            public final List<HitEvent> hitEvents = new ArrayList<>();
            public final List<BlockedEvent> blockedEvents = new ArrayList<>();
            public final List<GuardHitEvent> guardHitEvents = new ArrayList<>();
            public final List<Builder<T>> nextBehaviors = new ArrayList<>();

            public Builder<T> name(String v) {
                name = v;
                return this;
            }

            public Builder<T> withinDistance(double min, double max) {
                conditions.add(p -> {
                    LivingEntity target = p.getTarget();
                    double d = target == null ? -1 : Math.sqrt(p.getOriginal().m_20280_(target));
                    return d >= min && d <= max;
                });
                return this;
            }

            public Builder<T> health(float ratio, HealthCheck.Comparator comparator) {
                HealthCheck check = new HealthCheck(ratio, comparator);
                conditions.add(p -> check.test(p.getOriginal().m_21223_(), p.getOriginal().m_21233_()));
                return this;
            }

            public Builder<T> phaseContain(int... phases) {
                conditions.add(p -> p instanceof CEHumanoidPatch<?> ce && java.util.Arrays.stream(phases).anyMatch(x -> x == ce.phase));
                return this;
            }

            /** The target's entity-state level (0 free, 1 acting, 2 guarding) lies in [min, max]. */
            public Builder<T> attackLevel(int min, int max) {
                conditions.add(p -> {
                    LivingEntityPatch<?> target = EpicFightCapabilities.getEntityPatch(p.getTarget(), LivingEntityPatch.class);
                    int level = target == null ? 0 : target.getEntityState().getLevel();
                    return level >= min && level <= max;
                });
                return this;
            }

            public Builder<T> custom(Function<T, Boolean> predicate) {
                conditions.add(predicate::apply);
                return this;
            }

            public Builder<T> animationBehavior(AnimationAccessor<? extends StaticAnimation> animation, AnimationParams params) {
                this.animation = animation;
                this.params = params;
                return this;
            }

            public Builder<T> animationBehavior(AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
                return animationBehavior(animation, new AnimationParams().transitionTime(transitionTime));
            }

            public Builder<T> wander(int ticks, float forward, float strafe) {
                moveTicks = ticks;
                wanderForward = forward;
                wanderStrafe = strafe;
                return this;
            }

            public Builder<T> guard(int ticks) {
                moveTicks = ticks;
                guard = true;
                return this;
            }

            /** The move stops at the given count of staggering hits taken during it. */
            public Builder<T> stopByStun(int hits) {
                stopByStun = hits;
                return this;
            }

            /** A wander or guard move ends after a random time between min and max seconds. */
            public Builder<T> interruptedByTime(float min, float max) {
                interruptMin = min;
                interruptMax = max;
                return this;
            }

            /** As a next behaviour, it may start while the parent move still runs, once its conditions hold. */
            public Builder<T> canInterruptParent(boolean v) {
                canInterruptParent = v;
                return this;
            }

            public Builder<T> setPhase(int v) {
                phase = v;
                return this;
            }

            public Builder<T> addExBehavior(Consumer<T> behavior) {
                exBehaviors.add(behavior);
                return this;
            }

            public Builder<T> addTimeEvent(TimeEvent... events) {
                timeEvents.addAll(List.of(events));
                return this;
            }

            public Builder<T> addHitEvent(HitEvent event) {
                hitEvents.add(event);
                return this;
            }

            public Builder<T> addBlockedEvent(BlockedEvent event) {
                blockedEvents.add(event);
                return this;
            }

            public Builder<T> addGuardHitEvent(GuardHitEvent event) {
                guardHitEvents.add(event);
                return this;
            }

            public Builder<T> addNextBehavior(Builder<T> behavior) {
                nextBehaviors.add(behavior);
                return this;
            }

            private Builder<T> counter() {
                if (counter == null) counter = new Builder<>();
                return counter;
            }

            public Builder<T> counterAnimation(AnimationAccessor<? extends StaticAnimation> animation, AnimationParams params) {
                counter().animationBehavior(animation, params);
                return this;
            }

            public Builder<T> counterAnimation(AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
                counter().animationBehavior(animation, transitionTime);
                return this;
            }

            public Builder<T> counterType(CounterType v) {
                counterType = v;
                return this;
            }

            public Builder<T> counterChance(double v) {
                counterChance = v;
                return this;
            }

            public Builder<T> maxGuardHit(int v) {
                maxGuardHit = v;
                return this;
            }

            /** Each guarded hit restarts the guard's time. */
            public Builder<T> resetGuardTime(boolean v) {
                resetGuardTime = v;
                return this;
            }

            public Builder<T> onCounterStart(Consumer<T> behavior) {
                counter().addExBehavior(behavior);
                return this;
            }

            public Builder<T> setBeforeCounterEvent(BeforeCounterEvent event) {
                beforeCounter = event;
                return this;
            }
        }
    }
}
