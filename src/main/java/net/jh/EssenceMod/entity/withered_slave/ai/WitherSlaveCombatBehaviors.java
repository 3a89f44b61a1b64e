/*
 * Assembles a combat-behavior builder for a mob patch and leaves the building to the caller. A
 * hurt handler that runs when no behavior is active can cancel a hit and force a switch to the
 * "Guard" behavior. Four roots, all at priority 6 and weight 6, offer a sideways wander at
 * distance 9 to 12, a fist dash with knockback, a single tool swing, and a tool dash that chains
 * into two more swings. Each of the three attacking roots attaches a short full-stun immunity as
 * an extra behavior. A private guard function that turns eligible hits into zero-damage blocks is
 * also defined here.
 */
package net.jh.EssenceMod.entity.withered_slave.ai;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;

import java.util.Set;

import net.epicfight_dd.gameasset.animation.DawnDayAnimations;
import net.jh.EssenceMod.entity.abilities.AbilityTags;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.ai.event.BlockedEvent;
import net.shelmarow.combat_evolution.ai.event.HitEvent;
import net.shelmarow.combat_evolution.ai.event.TimeEvent;
import net.shelmarow.combat_evolution.ai.params.AnimationParams;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.shelmarow.combat_evolution.gameassets.ShieldCounterAnimations;

import org.apache.commons.lang3.function.TriFunction;
import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

/**
 * Holds only static factories and keeps no state.
 */
public class WitherSlaveCombatBehaviors {
    /**
     * Returns the unbuilt builder so the caller can extend or build it. Each call creates a fresh
     * builder with new lambdas.
     */
    public static CECombatBehaviors.Builder <MobPatch<?>> creatCommon(){
        // The wander root starts with cooldown 100 out of a maximum of 200. It has two first
        // behaviors that differ only in the last wander argument, 1 versus -1, and both are
        // stopped by stun level 4 and interrupted by time between 2 and 4. The dash-chain root has
        // the shortest maximum cooldown, 40, against 100 for the two single-attack roots.
        return CECombatBehaviors.<MobPatch<?>>builder()
                .setNoBehaviorHurt((mobPatch,damageSource,attackResult)->{
                    // The mob answers the hit only when stamina is in the COMMON state and the
                    // entity state's hurt level is above 0. It then plays BIPED_STEP_BACKWARD,
                    // switches to "Guard" and replaces the incoming result with MISSED at 0
                    // damage. In every other case the incoming result passes through unchanged.
                    if (CEPatchUtils.getStaminaStatus(mobPatch) == StaminaStatus.COMMON && mobPatch.getEntityState().hurtLevel() > 0){
                        mobPatch.playAnimationSynchronized(Animations.BIPED_STEP_BACKWARD,0.0F);
                        BehaviorUtils.changeCurrentBehavior(mobPatch,"Guard","Guard",true);
                        return new AttackResult(AttackResult.ResultType.MISSED, 0.0F);
                    }
                    return attackResult;
                })
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(6).weight(6).maxCooldown(200).cooldown(100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder().stopByStun(4)
                                .withinDistance(9,12)
                                .interruptedByTime(2,4).wander(70,0,1)
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder().stopByStun(4)
                                .withinDistance(9,12)
                                .interruptedByTime(2,4).wander(70,0,-1)
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(6).weight(6).maxCooldown(100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .withinDistance(0, 4)
                                .animationBehavior(DawnDayAnimations.IRON_FIST_DASH, new AnimationParams()
                                        .playSpeed(1.0F).transitionTime(0.4f)
                                        .impactMultiplier(0f)
                                        .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN,EpicFightDamageTypeTags.NONE))
                                )
                                .addExBehavior((mob)->{
                                    // This gives the mob a 10-tick FULL_STUN_IMMUNITY effect
                                    // through m_7292_. The dash's own damage parameters carry the
                                    // NO_STUN and NONE tags and an impact multiplier of 0.
                                    mob.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 10));
                                })
                                .addHitEvent(new HitEvent((mob, target)->{
                                    // The attacker itself is the knockback origin, and the
                                    // entity the hit landed on is pushed.
                                    LivingEntity director = mob.getOriginal();
                                    // A hit on something that is not a LivingEntity is passed on
                                    // as null rather than cast, so knockbackOpposite receives a
                                    // null target in that case.
                                    LivingEntity livingTarget = target instanceof LivingEntity living ? living : null;
                                    // 将目标朝远离领导者的方向击退，强度1.7
                                    AbilityTags.knockbackOpposite(director, livingTarget, 1.7, false);
                                }))
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(6).weight(6).maxCooldown(100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .withinDistance(0, 6)
                                .animationBehavior(AnimationsX.TOOL_AUTO2, new AnimationParams()
                                        .playSpeed(0.8F).transitionTime(0.4f)
                                )
                                .addExBehavior((mob)->{
                                    // This is the same 10-tick immunity as the fist dash. This
                                    // root's only attack is TOOL_AUTO2 at 0.8 speed within
                                    // distance 6, with no hit, block or time events.
                                    mob.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 10));
                                })

                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.<MobPatch<?>>builder()
                        .priority(6).weight(6).maxCooldown(40)
                        .addFirstBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                .withinDistance(0, 8)
                                .animationBehavior(AnimationsX.TOOL_DASH, new AnimationParams()
                                        .playSpeed(0.9F).transitionTime(0.5f)
                                )
                                .addExBehavior((mob)->{
                                    // The tool dash adds three hooks here: this immunity, a
                                    // reaction when blocked, and a timed call. It then chains to
                                    // TOOL_AUTO1 and TOOL_AUTO2, whose distance window of 0 to 30
                                    // is far wider than the opening 0 to 8.
                                    mob.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 10));
                                })

                                .addBlockedEvent(new BlockedEvent(true, (mob, target) -> {
                                    // When the dash is blocked, the mob plays COUNTERED with a
                                    // transition time of 0.
                                    mob.playAnimationSynchronized(ShieldCounterAnimations.COUNTERED, 0.0F);
                                }))
                                .addTimeEvent(new TimeEvent(0.1F,(mob)->{
                                    Mob entity = mob.getOriginal();
                                    // At time 0.1 into the dash, the underlying Mob is taken from
                                    // the patch and m_20049_ is called on it with "dashn".
                                    entity.m_20049_("dashn");
                                }))

                                .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(AnimationsX.TOOL_AUTO1, new AnimationParams()
                                                .playSpeed(0.6F).transitionTime(0.1f)
                                        )
                                        .addNextBehavior(CECombatBehaviors.Behavior.<MobPatch<?>>builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(AnimationsX.TOOL_AUTO2, new AnimationParams()
                                                        .playSpeed(1.0F).transitionTime(0.1f)
                                                )
                                        )
                                )
                        )
                );
    }

    /**
     * Has the same shape as the no-behavior hurt handler: it takes the patch, the damage source
     * and the incoming result, and returns the result to use.
     */
    @NotNull
    private static TriFunction<MobPatch<?>, DamageSource, AttackResult, AttackResult> onLongswordSkillBlocked() {
        return (entityPatch, damageSource, attackResult) -> {
            // A hit counts as unblockable when its source carries either the GUARD_PUNCTURE or the
            // UNBLOCKALBE tag, each tested through m_269533_.
            boolean unblockable = damageSource.m_269533_(EpicFightDamageTypeTags.GUARD_PUNCTURE) || damageSource.m_269533_(EpicFightDamageTypeTags.UNBLOCKALBE);
            int guardLevel = entityPatch.getEntityState().getLevel();

            // Only guard levels 1 and 2 block. Level 0, level 3 or higher, and any unblockable hit
            // fall through and return the incoming result. For example, level 2 with a plain hit
            // yields BLOCKED with 0 damage.
            if (!unblockable && guardLevel >= 1 && guardLevel <= 2) {
                // The cast requires the patch to be a CEHumanoidPatch; any other MobPatch throws
                // ClassCastException here.
                CEHumanoidPatch<?> humanoidBlocker = (CEHumanoidPatch<?>) entityPatch;
                humanoidBlocker.playGuardHitSound();

                HitParticleType hitParticle = EpicFightParticles.HIT_BLUNT.get();

                // The level is cast to ServerLevel, so this branch only works server side. The
                // particle is placed in front of the blocker's eyes and aimed at m_7640_ of the
                // source, or at m_7639_ when that is null.
                hitParticle.spawnParticleWithArgument((ServerLevel) humanoidBlocker.getOriginal().m_9236_(),
                        HitParticleType.FRONT_OF_EYES,
                        HitParticleType.ZERO,
                        humanoidBlocker.getOriginal(),
                        damageSource.m_7640_() == null ? damageSource.m_7639_() : damageSource.m_7640_());
                return new AttackResult(AttackResult.ResultType.BLOCKED, 0.0F);
            }
            return attackResult;
        };
    }
}
