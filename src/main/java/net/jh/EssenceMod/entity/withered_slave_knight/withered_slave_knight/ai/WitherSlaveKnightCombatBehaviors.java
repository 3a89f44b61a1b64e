/*
 * Builds the combat script for a mob through a CECombatBehaviors builder. It sets a hurt handler
 * for when no behavior is running, then adds seven behavior roots, each with a priority, weight
 * and cooldown. Each root has one or more first behaviors, and these may chain into follow-up
 * behaviors. Every behavior ties an animation, play speed and transition to a target distance
 * window, and hooks run at its start, at set animation times, on hit or when blocked. creatCommon
 * hands back the builder without building it, and a private helper makes a second hurt handler
 * that turns certain hits into blocks.
 */
package net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.ai;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.hm.efn.gameasset.animations.EFNGreatSwordAnimations;
import com.hm.efn.gameasset.animations.EFNSkillAnimations;
import com.hm.efn.gameasset.animations.EFNSwordAnimations;

import net.epicfight_dd.gameasset.animation.DawnDayAnimations;
import net.jh.EssenceMod.entity.abilities.AbilityTags;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.ai.event.BlockedEvent;
import net.shelmarow.combat_evolution.ai.event.HitEvent;
import net.shelmarow.combat_evolution.ai.event.TimeEvent;
import net.shelmarow.combat_evolution.ai.params.AnimationParams;
import net.shelmarow.combat_evolution.ai.util.BehaviorUtils;
import net.shelmarow.combat_evolution.ai.util.CEParticleUtils;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.client.particle.CEParticles;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.shelmarow.combat_evolution.execution.ExecutionHandler;
import net.shelmarow.combat_evolution.gameassets.ShieldCounterAnimations;
import net.womp.gameasset.animation.WOMPAnimations;

import org.apache.commons.lang3.function.TriFunction;
import org.jetbrains.annotations.NotNull;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

/**
 * Has only static methods and no fields, so it keeps no state of its own.
 */
public class WitherSlaveKnightCombatBehaviors {
    /**
     * Roots are added in the order written and the builder is returned unbuilt, so a caller can
     * still add to it. Each distance window is given as minimum and maximum, from 0 or 1 up to 30.
     */
    public static CECombatBehaviors.Builder<MobPatch<?>> creatCommon() {
       return CECombatBehaviors.builder()
                .setNoBehaviorHurt(
                        (mobPatch,damageSource,attackResult) -> {
                            // The override acts only while stamina status is COMMON and the hit
                            // staggers the mob. In every other case the incoming attack result is
                            // returned as it came.
                            if (CEPatchUtils.getStaminaStatus(mobPatch) == StaminaStatus.COMMON) {
                                // A hurt level of 0 leaves the hit to land as computed. Above 0,
                                // the step back, the forced switch into the root named "Guard" and
                                // the MISSED result with 0 damage all happen together.
                                if (mobPatch.getEntityState().hurtLevel() > 0) {
                                    //受到硬直时后撤
                                    mobPatch.playAnimationSynchronized(Animations.BIPED_STEP_BACKWARD,0);
                                    //特殊情况强制进入格挡状态
                                    BehaviorUtils.changeCurrentBehavior(mobPatch,"Guard","Guard",true);
                                    //抵消攻击
                                    return new AttackResult(AttackResult.ResultType.MISSED,0);
                                }
                            }
                            // Reached for any non-COMMON stamina status or an unstaggered hit, so
                            // damage resolves exactly as the caller worked it out.
                            return attackResult;
                        })
               .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                       .rootName("Guard")
                       .priority(6)
                       .weight(6)
                       .maxCooldown(200)

                       .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                               .name("Guard")
                               .stopByStun(4)
                               .withinDistance(1, 12)
                               .interruptedByTime(2, 4)
                               .guard(70)
                       )
                       .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                               .name("Guard")
                               .stopByStun(4)
                               .withinDistance(1, 12)
                               .interruptedByTime(2, 4)
                               .guard(70)
                       )
               )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(600)
                        .weight(600)
                        .maxCooldown(650)

                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 30)
                                .animationBehavior(WOMPAnimations.RAAAHHHHH, new AnimationParams().playSpeed(1.0f).transitionTime(0.1f))
                                .addExBehavior(mobPatch -> {
                                    // This root's priority and weight are 600, against 6 or 8 for
                                    // every other root, and its cooldown of 650 is the longest. At
                                    // the start of the roar, m_7292_ receives a 70-tick full stun
                                    // immunity effect, which is 3.5 seconds at 20 ticks per
                                    // second.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 70));
                                })
                                .addTimeEvent(new TimeEvent(0.7f,mobPatch -> {
                                    // At 0.7 into the roar the smoke breath is launched from the
                                    // mob.
                                    Mob entity = mobPatch.getOriginal();
                                    // The numbers go to smokeBreathe exactly as written; note that
                                    // 2 and 5f are two separate arguments.
                                    SmokeHomingProjectile.smokeBreathe(entity, 3.0,5,6, 0.4, 2,5f, 30, 0.14D, 1);

                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMPAnimations.HOLLOW_GUARD_STANCE_DASH, new AnimationParams().playSpeed(0.8f).transitionTime(0.1f))
                                        .addTimeEvent(new TimeEvent(0.2f,mobPatch -> {
                                            Mob entity = mobPatch.getOriginal();
                                            // At 0.2 of the slowed dash (speed 0.8), the string
                                            // "dashn" is passed to m_20049_. The same string is
                                            // sent at two other points in this script, and the
                                            // chain then ends on a one-hand greataxe swing.
                                            entity.m_20049_("dashn");
                                        }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_ONEHAND_AUTO2, new AnimationParams().playSpeed(1.0f).transitionTime(0.1f))
                                        )
                                )
                        )
               )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(8)
                        .weight(8)
                        .maxCooldown(260)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0,6)
                                .animationBehavior(DawnDayAnimations.SAW_AUTO2, new AnimationParams().playSpeed(0.3f).transitionTime(0.0f))
                                .addExBehavior((mobPatch) -> {
                                    // Only opens within 0 to 6. The two effects below each last 50
                                    // ticks and are applied as the 0.3-speed wind-up begins.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 50));
                                    // Bypass guard is given for the same 50 ticks. At 0.1 a
                                    // warning particle is shown at the target, offset 1.25 upward.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.BYPASS_GUARD_EFFECT.get(), 50));
                                })
                                .addTimeEvent(
                                        new TimeEvent(0.1F,mobPatch ->
                                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(),new Vec3(0,1.25,0))),
                                        new TimeEvent(0.2f, (mobPatch) -> {
                                            // At 0.2 the speed goes from 0.3 to 1. The swing
                                            // therefore starts as a slow wind-up, follows the
                                            // warning particle at 0.1, and then finishes at normal
                                            // speed.
                                            CEPatchUtils.setPlaySpeed(mobPatch, 1f);
                                        }))
                                .addHitEvent(new HitEvent((mobPatch,hitEntity) -> {
                                    LivingEntity attacker = mobPatch.getOriginal();
                                    // Only living hit entities are handled; anything else triggers
                                    // neither the execution nor the fallback.
                                    if(hitEntity instanceof LivingEntity target) {
                                        // The false argument is passed through to
                                        // entityForceExecute; its boolean result decides the
                                        // branch below.
                                        boolean executionSuccess = ExecutionHandler.entityForceExecute(attacker, target, false);
                                        if (!executionSuccess) {
                                            // When the execution reports failure, a dual-axe
                                            // strike is played at once with no transition time, so
                                            // the hit still turns into a follow-up.
                                            mobPatch.playAnimationSynchronized(WOMPAnimations.GREATAXE_DUAL_AUTO4, 0);
                                        }
                                    }
                                })))
               )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6)
                        .weight(6)
                        .maxCooldown(80)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 8)
                                .animationBehavior(AnimationsX.BIPED_STEP_BACKWARD, new AnimationParams().playSpeed(1.1f))
                                .addExBehavior(mobPatch -> {
                                    // Backstep opener within 0 to 8 at speed 1.1. It grants 50
                                    // ticks of stun immunity and passes "backstep" to m_20049_,
                                    // then chains into a dagger move that allows up to 30 blocks.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 50));
                                    mobPatch.getOriginal().m_20049_("backstep");
                                })
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0,30)
                                        .animationBehavior(DawnDayAnimations.NIGHT_RITUS_DAGGER_AUTO4,new AnimationParams().playSpeed(0.5f).transitionTime(-0.3f))
                                        .addExBehavior(mobPatch -> {
                                            LivingEntity original = mobPatch.getOriginal();
                                            // The target comes from the patch and may be null, for
                                            // example when the target was lost during the
                                            // backstep.
                                            LivingEntity target =  mobPatch.getTarget();
                                            if (target != null){
                                                // Passes the eyes anchor and the target's m_20182_
                                                // to m_7618_ at the start of the dagger move. With
                                                // no target, this step is skipped and the animation
                                                // still plays.
                                                original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                            }
                                        })
                                        .addTimeEvent(new TimeEvent(0.1f ,mobPatch -> {
                                            Mob entity = mobPatch.getOriginal();
                                            // At 0.1, circle-shaped block lines start from the
                                            // mob, then a line of rising spikes is spawned. Both
                                            // use the numeric settings exactly as given.
                                            AbilityTags.MobBlockHandler.startBlockLines(entity, AbilityTags.MobBlockHandler.SkillShape.CIRCLE, 2, 1, 1, 0.1, 0.5, 0.9);
                                            RisingSpikeEntity.spikeAttack(entity, "line",0, 2, 8, 4d);
                                        }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(EFNGreatSwordAnimations.NG_GREATSWORD_AIRSLASH_NEW, new AnimationParams().playSpeed(1.0f).transitionTime(1.3f))
                                                .addTimeEvent(new TimeEvent(1.3f,mobPatch -> {
                                                    Mob entity = mobPatch.getOriginal();
                                                    // The 1.3 time matches the 1.3 transition of this
                                                    // air slash. If the slash is blocked, the guard-hit
                                                    // animation is played on the mob instead.
                                                    entity.m_20049_("dashn");
                                                }))
                                                .addBlockedEvent(new BlockedEvent(true,(mobPatch,entityPatch) -> mobPatch.playAnimationSynchronized(EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT3,0)))
                                        )
                                )
                        )
               )

                        .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                                .priority(6)
                                .weight(6)
                                .maxCooldown(100)
                                .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(EFNSwordAnimations.NF_SWORD_AUTO1, new AnimationParams().playSpeed(0.6f).transitionTime(0.4f))
                                        .addExBehavior(mobPatch -> {
                                            // Single sword swing within 0 to 6 at speed 0.6. The
                                            // 10-tick stun immunity is the shortest grant in this
                                            // script, so the swing can be interrupted soon after
                                            // it starts.
                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 10));
                                        })
                                )
                        )
                        .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                                .priority(6)
                                .weight(6)
                                .maxCooldown(45)
                                .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 6)
                                        .animationBehavior(WOMPAnimations.HOLLOW_GUARD_STANCE_AUTO2, new AnimationParams().playSpeed(0.9f).transitionTime(0.5f))
                                        .addExBehavior(mobPatch -> {
                                            // Opens a three-step chain whose distance limit widens
                                            // from 6 to 9 to 12, so each later hit can still
                                            // follow a target that backs away. This root's 45-tick
                                            // cooldown is the shortest.
                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 20));
                                        })
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0,9)
                                                .animationBehavior(WOMPAnimations.HOLLOW_GUARD_STANCE_AUTO4, new AnimationParams().playSpeed(0.7f).transitionTime(0.3f))
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                        .withinDistance(0,12)
                                                        .animationBehavior(DawnDayAnimations.SAW_AUTO4, new AnimationParams().playSpeed(1.0f).transitionTime(0.1f))
                                                        .addBlockedEvent(new BlockedEvent(true,(mobPatch,entityPatch) -> mobPatch.playAnimationSynchronized(EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT3,0)))
                                                        .addTimeEvent(new TimeEvent(0.1f,mobPatch -> {
                                                            Mob entity = mobPatch.getOriginal();
                                                            // The last step passes "dashn" at 0.1. If it is
                                                            // blocked, the guard-hit animation is played with no
                                                            // transition.
                                                            entity.m_20049_("dashn");
                                                        }))
                                                )
                                        )
                                )
                        )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6)
                        .weight(6)
                        .maxCooldown(70)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 8)
                                .animationBehavior(EFNSwordAnimations.NF_SWORD_AUTO1, new AnimationParams().playSpeed(0.9f).transitionTime(0.5f))
                                .addExBehavior(mobPatch -> {
                                    // Opens a three-hit sword string within 0 to 8, with the first
                                    // two hits slowed to 0.9 and 0.7 and the third at speed 1.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 10));
                                })
                                .addBlockedEvent(new BlockedEvent( true, (mobPatch, entityPatch) -> {
                                    // A block on this first swing plays the shield COUNTERED
                                    // animation on the mob at once.
                                    mobPatch.playAnimationSynchronized(ShieldCounterAnimations.COUNTERED, 0);
                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 9)
                                        .animationBehavior(EFNSwordAnimations.NF_SWORD_AUTO2, new AnimationParams().playSpeed(0.7f).transitionTime(0.1f))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 9)
                                                .animationBehavior(EFNSwordAnimations.NF_SWORD_AUTO3, new AnimationParams().playSpeed(1).transitionTime(0.1f))
                                        )

                                )
                        )
                );
    }
    /**
     * Builds a hurt handler with the same three inputs and result type as the one given to
     * setNoBehaviorHurt. It turns a hit into a zero-damage BLOCKED result only when the damage
     * source has neither the guard puncture tag nor the unblockable tag, and the mob's
     * entity-state level is 1 or 2. For example, an ordinary hit at level 2 is blocked, but the
     * same hit at level 3, or a guard-puncturing hit at level 1, keeps its original result.
     */
    @NotNull
    private static TriFunction<MobPatch<?>, DamageSource, AttackResult, AttackResult> onLongswordSkillBlocked() {
        return (mobPatch, damageSource, attackResult) -> {
            // All four conditions must hold; failing any one of them leaves the incoming result
            // unchanged.
            if (!damageSource.m_269533_(EpicFightDamageTypeTags.GUARD_PUNCTURE)
                    && !damageSource.m_269533_(EpicFightDamageTypeTags.UNBLOCKALBE)
                    && mobPatch.getEntityState().getLevel() >= 1
                    && mobPatch.getEntityState().getLevel() <= 2
            ) {
                // The cast has no check, so this branch needs the patch to be a CEHumanoidPatch,
                // which plays the guard sound.
                CEHumanoidPatch<?> ceHumanoidPatch = (CEHumanoidPatch<?>) mobPatch;
                ceHumanoidPatch.playGuardHitSound();
                // Blunt hit particles appear in front of the mob's eyes, aimed using m_7640_ from
                // the damage source, or m_7639_ when that is null. The level is cast to
                // ServerLevel, so this must run on the server.
                EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument((ServerLevel) ceHumanoidPatch.getOriginal().m_9236_(), HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, ceHumanoidPatch.getOriginal(), damageSource.m_7640_() == null ? damageSource.m_7639_() : damageSource.m_7640_());
                // BLOCKED with 0.0 damage tells the caller the hit was guarded.
                return new AttackResult(AttackResult.ResultType.BLOCKED, 0.0F);
            } else {
                // Unblockable, guard-puncturing, or taken at a state level outside 1 to 2.
                return attackResult;
            }
        };
    }


}
