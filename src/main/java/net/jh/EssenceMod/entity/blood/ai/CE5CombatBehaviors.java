/*
 * Builds the full combat behavior table for one boss as a single CECombatBehaviors builder chain,
 * with a few static helpers that the chain calls. Each root opens with a first behavior that holds
 * its gate: health, distance, or a custom predicate. Further stages hang off it through
 * addNextBehavior, and lambdas run at stage start (addExBehavior), at set animation times
 * (TimeEvent), on hits and on blocks. NextPhase and ComboCheck are predicates for custom(). The
 * first reads and writes a flag in the boss's persistent data; the second reads the combo value
 * that the "finish hip" hit event stores through AbilityTags. State shared across stages lives
 * outside the builder: AbilityTags combo and focus values, that persistent flag, and the static
 * CE5Patch.used.
 */
package net.jh.EssenceMod.entity.blood.ai;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.hm.efn.gameasset.animations.EFNClawAnimations_N;
import com.hm.efn.gameasset.animations.EFNExsiliumgladiusAnimations;
import com.hm.efn.gameasset.animations.EFNShortSwordAnimations;
import com.hm.efn.gameasset.animations.EFNSkillAnimations;
import com.hm.efn.gameasset.animations.EFNSwordAnimations;

import java.util.Set;
import java.util.function.Function;

import net.epicfight_dd.gameasset.animation.DawnDayAnimations;
import net.jh.EssenceMod.entity.abilities.AbilityTags;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.Wslash.WitherSlashProjectile;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.jh.EssenceMod.entity.blood.CE5Patch;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import net.shelmarow.combat_evolution.ai.condition.HealthCheck;
import net.shelmarow.combat_evolution.ai.event.BeforeCounterEvent;
import net.shelmarow.combat_evolution.ai.event.BlockedEvent;
import net.shelmarow.combat_evolution.ai.event.GuardHitEvent;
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

import reascer.wom.gameasset.WOMAnimations;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsSolar;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.particle.EpicFightParticles;
import yesman.epicfight.particle.HitParticleType;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Behavior table for the CE5 boss. A single builder chain holds every move root. Most roots are
 * gated at 0.55 of max health: GREATER_RATIO_CONTAIN marks the first-half moves and
 * LESS_RATIO_CONTAIN the second-half moves. Roots with no health gate, like the 2100-cooldown
 * backstep and the NextPhase root, are open in both halves. The strings passed to m_20049_ ("up",
 * "down", "dash", "dashn", "backstep", "hovering", "cry") are keys that something else
 * must read, so they must be spelled exactly as written. MobEffectInstance durations are in game
 * ticks, at 20 per second.
 */
public class CE5CombatBehaviors {
    /**
     * Returns the builder without building it, so a caller can still add roots or settings before
     * building. The first root is TachiSkill, added through newGlobalBehavior with
     * backAfterFinished(true), priority 6, weight 6 and cooldown 10. Its three first behaviors
     * choose GREATAXE_DUAL_AUTO1, AUTO2 or AUTO3 by phaseContain 1, 2 or 3, and each carries
     * setPhase(0). Nothing in this table sets the phase to 1, 2 or 3; it only sets 0. Only the
     * phase-1 entry carries the 0.55 health gate and the 0 to 15 distance limit.
     */
    public static CECombatBehaviors.Builder<MobPatch<?>> creatCommon() {
        // setNoBehaviorHurt takes a lambda of mob patch, damage source and incoming AttackResult,
        // and whatever it returns stands in for that result. Returning the incoming attackResult,
        // as the fallthrough does, leaves the hit as it was. The branch below turns some hits into
        // a retreat and a switch to the guard root instead.
        return CECombatBehaviors.builder()
                .setNoBehaviorHurt((mobPatch, damageSource, attackResult) -> {
                    // 架势但处于硬直，执行防御性受击
                    if (CEPatchUtils.getStaminaStatus(mobPatch) == StaminaStatus.COMMON
                            && mobPatch.getEntityState().hurtLevel() > 0) {
                        // Both tests must hold for this branch: stamina status COMMON and a
                        // hurtLevel above 0. Example: a hit that lands in a level-1 hurt state
                        // with COMMON stamina steps the boss back. The same hit with hurtLevel 0,
                        // or with any other stamina status, skips the branch and keeps its
                        // original result.
                        mobPatch.playAnimationSynchronized(Animations.BIPED_STEP_BACKWARD, 0);
                        // The two "Guard" strings must match the rootName of the guard root near
                        // the end of the chain and the name given to both of its first behaviors.
                        // Renaming either there means this call has to change with it.
                        BehaviorUtils.changeCurrentBehavior(mobPatch, "Guard", "Guard", true);
                        // MISSED with 0 replaces the incoming result, so the hit that triggered
                        // the backstep is reported as a miss rather than passed through as the
                        // result it was.
                        return new AttackResult(AttackResult.ResultType.MISSED, 0);
                    }
                    // Reached for any stamina status other than COMMON, or for COMMON with
                    // hurtLevel 0, and hands back the hit result unchanged.
                    return attackResult;
                })

                .newGlobalBehavior(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6).weight(6).maxCooldown(10).backAfterFinished(true).rootName("TachiSkill")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 15)
                                .phaseContain(1)
                                .canInterruptParent(true)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO1,
                                        new AnimationParams().transitionTime(0.15F).playSpeed(0.75F)
                                                .stunType(StunType.LONG))
                                .setPhase(0)
                                .addBlockedEvent(
                                        new BlockedEvent(false,
                                                (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                        ShieldCounterAnimations.COUNTERED, 0)))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .phaseContain(2)
                                .canInterruptParent(true)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO2,
                                        new AnimationParams().transitionTime(0.15F).playSpeed(0.75F)
                                                .stunType(StunType.LONG))
                                .setPhase(0)
                                .addBlockedEvent(
                                        new BlockedEvent(false,
                                                (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                        ShieldCounterAnimations.COUNTERED, 0)))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .phaseContain(3)
                                .canInterruptParent(true)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO3,
                                        new AnimationParams().transitionTime(0.15F).playSpeed(0.75F)
                                                .stunType(StunType.LONG))
                                .setPhase(0)
                                .addBlockedEvent(
                                        new BlockedEvent(false,
                                                (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                        ShieldCounterAnimations.COUNTERED, 0)))
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6).weight(14).maxCooldown(450)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(9, 12)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO1,
                                        new AnimationParams().playSpeed(0.9F).transitionTime(0.5F))
                                .addExBehavior(mobPatch -> {
                                    // Start of a root with priority 6, weight 14 and cooldown 450,
                                    // open above the 0.55 gate only at distance 9 to 12, so it
                                    // never starts at point blank. FULL_STUN_IMMUNITY is passed to
                                    // m_7292_ for 70 ticks, 3.5 seconds, counted from this AUTO1
                                    // stage at speed 0.9. The ANNIHILATE stage after it has no
                                    // exBehavior of its own, so it does not renew the grant.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            70));
                                })
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMPAnimations.ANNIHILATE,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                        .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                            // This ANNIHILATE stage carries four TimeEvents: "up"
                                            // at 0.4, "dash" and "down" both at 0.7, and the
                                            // CIRCLE block lines at 1.3. The same four-event
                                            // pattern, with different block-line numbers, recurs
                                            // in the double-cast and neck-cut roots.
                                            Mob entity =  mobPatch.getOriginal();
                                            entity.m_20049_("up");
                                        }))
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // Timed at 0.7, the same time as the "down" event
                                            // declared at the end of this stage.
                                            entity.m_20049_("dash");
                                        }))
                                        .addTimeEvent(new TimeEvent(1.3F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // These six CIRCLE values, 5, 1, 1, 0.3, 0.5, 0,
                                            // reappear unchanged twice in the "throw extract"
                                            // root. The double-cast and neck-cut ANNIHILATE stages
                                            // use 6 as the first value and change the fourth and
                                            // fifth.
                                            AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                    AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                    5, 1, 1, 0.3, 0.5, 0
                                            );
                                        }))
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // Declared after the 1.3 event but timed at 0.7, the
                                            // same as "dash". When editing, go by the time value,
                                            // not by where the event sits in the chain.
                                            entity.m_20049_("down");
                                        }))
                                )
                        )
                )

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6).weight(6).maxCooldown(10)//大招吃普攻
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 6)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO1,
                                        new AnimationParams().playSpeed(0.9F).transitionTime(0.4F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 6, weight 6 and cooldown 10, the shortest
                                    // cooldown outside TachiSkill and the NextPhase root's 0. It
                                    // is gated above 0.55 at distance 0 to 6. It chains AUTO1,
                                    // AUTO2 and AUTO3 as three stages. Here the 60-tick, 3-second
                                    // immunity is granted only at the first stage, and only the
                                    // last stage has a blocked event. That event passes true as
                                    // its first BlockedEvent argument, where TachiSkill's entries
                                    // pass false.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                })
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO2,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO3,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                                .addBlockedEvent(
                                                        new BlockedEvent(true,
                                                                (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                                        ShieldCounterAnimations.COUNTERED, 0)))
                                        )
                                )
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(7).weight(7).maxCooldown(350)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 9)
                                .animationBehavior(AnimsSolar.SOLAR_AUTO_4_POLVORA,
                                        new AnimationParams().playSpeed(0.6F).transitionTime(0.4F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 7, weight 7 and cooldown 350, gated above
                                    // 0.55 at distance 0 to 9. Three stages: SOLAR_AUTO_4_POLVORA
                                    // slowed to 0.6, then EXSILIUMGLADIUS_AAB with a FAN of block
                                    // lines, then SAW_AUTO3 with a backstep. The 60-tick immunity
                                    // is granted once, here at the first stage.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                })
                                .addTimeEvent(new TimeEvent(0.0F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();
                                    // Time 0.0 puts "dash" at the very start of the slowed swing,
                                    // ahead of the spike event at 0.3.
                                    entity.m_20049_("dash");
                                }))

                                .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();

                                    // A "sp" spike attack at 0.3 of the slowed 0.6-speed swing.
                                    // The second-half "sp" call uses the same key with different numbers.
                                    RisingSpikeEntity.spikeAttack(
                                            entity,
                                            "sp",
                                            0,
                                            2,
                                            10,
                                            4.0
                                    );
                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_AAB,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))//范围阻挡
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            // FAN calls take seven values where CIRCLE calls take
                                            // six. These exact values, 12, 8, 1, 0.1, 0.4, 65, 0,
                                            // are repeated in the first stage of the first-half
                                            // "throw finish" root. The second-half dagger root's
                                            // FAN uses 0.2, 0.3 and 60 in their place.
                                            Mob entity =  mobPatch.getOriginal();
                                            AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                    AbilityTags.MobBlockHandler.SkillShape.FAN,
                                                    12, 8, 1, 0.1, 0.4, 65, 0
                                            );
                                        }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(DawnDayAnimations.SAW_AUTO3,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))//后接三段
                                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // SAW_AUTO3 enters with transition 0.0, and
                                                    // "backstep" at 0.1 puts the retreat early in this
                                                    // closing stage of the chain.
                                                    entity.m_20049_("backstep");
                                                }))
                                        )
                                )
                        )
                )

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//double cast
                        .priority(7).weight(10).maxCooldown(450)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 7)
                                .animationBehavior(AnimationsX.BIPED_STEP_BACKWARD,
                                        new AnimationParams().playSpeed(1.1F).transitionTime(0.0F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 7, weight 10 and cooldown 450, gated
                                    // above 0.55 at distance 0 to 7. It opens with a backward step
                                    // at speed 1.1 plus "backstep" at time 0.0, then two
                                    // magic-blade stages and a throw. The 150-tick grant, 7.5
                                    // seconds, is the longest immunity any first-half root starts
                                    // with.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            150));
                                })
                                .addTimeEvent(new TimeEvent(0.0F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();
                                    // Time 0.0, so the backstep key is sent as the step animation
                                    // begins, not partway through it.
                                    entity.m_20049_("backstep");
                                }))

                                .addNextBehavior(CECombatBehaviors.Behavior.builder()//magic blade
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_ABBB,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.8F).damageMultiplier(2.5F))
                                        .addExBehavior(mobPatch -> {
                                            // The first magic blade runs EXSILIUMGLADIUS_ABBB at
                                            // 2.5 times damage. At its start it sends "hovering"
                                            // and passes two 40-tick, 2-second effects:
                                            // FULL_STUN_IMMUNITY and BYPASS_GUARD_EFFECT.
                                            Mob entity =  mobPatch.getOriginal();
                                            entity.m_20049_("hovering");
                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                    CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                    40));
                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                    CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                                    40));
                                        })
                                        .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                            // The warning goes on mobPatch.getTarget() at an
                                            // offset of 1.25 up. Every BYPASS_GUARD warning in
                                            // this table uses that offset. BYPASS_DODGE warnings
                                            // use 0.5, except in the guard root's second counter,
                                            // which uses 1.25.
                                            CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),
                                                    mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                        }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()//magic blade
                                                .withinDistance(0, 30)
                                                .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_ABBB,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.8F).damageMultiplier(2.5F))
                                                .addExBehavior(mobPatch -> {
                                                    // The second magic blade repeats the first, with the
                                                    // same animation, 2.5 multiplier and "hovering" key,
                                                    // but both effects last 30 ticks, 1.5 seconds,
                                                    // instead of 40.
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("hovering");
                                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                            30));
                                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                            CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                                            30));
                                                })
                                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                    // The target warning is repeated at 0.1 for this
                                                    // second blade, since each stage registers its own
                                                    // TimeEvents.
                                                    CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),
                                                            mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                                }))

                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()//throw
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.ANNIHILATE,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                                .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("up");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("dash");
                                                }))
                                                .addTimeEvent(new TimeEvent(1.3F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // Shares time 1.3 with the "spc" spike event
                                                    // declared right after it, so block lines and spikes
                                                    // are both timed to the same moment.
                                                    AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                            AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                            6, 1, 1, 0.4, 0.6, 0
                                                    );
                                                }))
                                                .addTimeEvent(new TimeEvent(1.3F, mobPatch -> {
                                                    // A "spc" spike attack with 20 as its first number,
                                                    // unlike the 0 used for "sp" above.
                                                    Mob entity =  mobPatch.getOriginal();

                                                    RisingSpikeEntity.spikeAttack(
                                                            entity,
                                                            "spc",
                                                            20,
                                                            2,
                                                            7,
                                                            3.0
                                                    );
                                                }))
                                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // Timed at 0.7 although declared after the two 1.3
                                                    // events, matching the "down" of the other
                                                    // ANNIHILATE stages.
                                                    entity.m_20049_("down");
                                                }))
                                        )
                                        )
                                )
                        )
                )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() //throw extract
                        .priority(7).weight(15).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 4)
                                .animationBehavior(EFNSwordAnimations.NF_SWORD_SKILL_FIRST,
                                        new AnimationParams().playSpeed(0.7F).transitionTime(0.4F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 7, weight 15 and cooldown 200, gated
                                    // above 0.55 at distance 0 to 4, the closest opening range in
                                    // the table. Its weight is the highest in the first half after
                                    // the 100 of the backstep root. It runs five stages:
                                    // NF_SWORD_SKILL_FIRST at 0.7, NF_SWORD_SKILL_SECOND,
                                    // GREATAXE_DUAL_AUTO3 with block lines, POWERFUL_KICK with a
                                    // dash, and GREATAXE_DUAL_AUTO4. The 60-tick immunity is
                                    // granted only here.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                })

                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNSwordAnimations.NF_SWORD_SKILL_SECOND,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))

                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO3,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.4F))
                                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // CIRCLE values 5, 1, 1, 0.3, 0.5, 0 at 0.7. The
                                                    // same values are sent again at 0.6 in the closing
                                                    // AUTO4 stage of this root.
                                                    AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                            AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                            5, 1, 1, 0.3, 0.5, 0
                                                    );
                                                }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(DawnDayAnimations.POWERFUL_KICK,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                                .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // "dash" at 0.4 of the kick; the kick enters with
                                                    // transition 0.0 straight after the AUTO3 stage.
                                                    entity.m_20049_("dash");
                                                }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // The closing AUTO4 stage sends "up" at 0.1, "dashn"
                                                    // at 0.4 and "down" at 0.5, then block lines at 0.6.
                                                    // The same up/dashn/down times, 0.1, 0.4 and 0.5,
                                                    // recur in AUTO4 stages of the dealrush, neck-cut
                                                    // and 收招 roots.
                                                    entity.m_20049_("up");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("down");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // At 0.6, one step after "down" at 0.5, with the
                                                    // same CIRCLE values used at 0.7 in the AUTO3 stage
                                                    // above.
                                                    AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                            AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                            5, 1, 1, 0.3, 0.5, 0
                                                    );
                                                }))
                                                .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // Declared last but timed at 0.4, which falls
                                                    // between "up" at 0.1 and "down" at 0.5.
                                                    entity.m_20049_("dashn");
                                                }))
                                                )
                                                )
                                        )
                                )
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6).weight(8).maxCooldown(400)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 6)
                                .animationBehavior(WOMPAnimations.GREATAXE_AIRSLASH,
                                        new AnimationParams().playSpeed(0.6F).transitionTime(0.0F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 6, weight 8 and cooldown 400, gated above
                                    // 0.55 at distance 0 to 6. It is a single GREATAXE_AIRSLASH
                                    // stage that starts at speed 0.6. It passes 60 ticks, 3
                                    // seconds, of FULL_STUN_IMMUNITY and 50 ticks, 2.5 seconds, of
                                    // BYPASS_GUARD_EFFECT.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                            50));
                                })
                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                    // The target warning at 0.1 comes one step before the play
                                    // speed is raised at 0.2.
                                    CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),
                                            mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                }))
                                .addTimeEvent(new TimeEvent(0.2F, mobPatch -> {
                                    // Raising speed from 0.6 to 1.0 at 0.2 slows only the opening
                                    // of the swing. The rest of the airslash runs at normal speed.
                                    CEPatchUtils.setPlaySpeed(mobPatch, 1.0F);
                                }))

                                .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                    // Runs for each entity the airslash hits. Anything that is not
                                    // a LivingEntity is skipped, because entityForceExecute takes
                                    // a LivingEntity target.
                                    LivingEntity attacker = mobPatch.getOriginal();
                                    if (hitEntity instanceof LivingEntity target) {
                                        // entityForceExecute reports whether the execution took
                                        // place. Only a false result leads to the follow-up below.
                                        // The same hit handling is repeated in the second-half
                                        // battojutsu root.
                                        boolean executionSuccess = ExecutionHandler.entityForceExecute(attacker, target,
                                                false      );
                                        if (!executionSuccess) {
                                            // When the execution does not take place, the boss
                                            // plays GREATAXE_DUAL_AUTO4 at once, passing -0.4 as
                                            // the second argument, in place of the finished
                                            // execution.
                                            mobPatch.playAnimationSynchronized(
                                                    WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                    -0.4F
                                            );
                                        }
                                    }
                                }))
                                )
                        )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(100).weight(100).maxCooldown(2100)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 7)
                                .animationBehavior(AnimationsX.BIPED_STEP_BACKWARD,
                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 100, weight 100 and cooldown 2100, with
                                    // no health gate, so it is open in both halves whenever the
                                    // target is within 7. It is a single backward step with 60
                                    // ticks, 3 seconds, of FULL_STUN_IMMUNITY and a "backstep" key
                                    // at 0.1. Its cooldown of 2100 is the longest set in the
                                    // table.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                })
                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();
                                    entity.m_20049_("backstep");
                                }))
                                )
                        )

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(6).weight(7).maxCooldown(500)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 12)
                                .animationBehavior(WOMAnimations.TORMENT_BERSERK_CONVERT, new AnimationParams()
                                        .playSpeed(0.7F).transitionTime(1.5F).damageSource(
                                                Set.of(EpicFightDamageTypeTags.NO_STUN,
                                                        EpicFightDamageTypeTags.NONE)))
                                .addExBehavior(mobPatch -> {
                                    // Root with priority 6, weight 7 and cooldown 500, gated above
                                    // 0.55 at distance 0 to 12. TORMENT_BERSERK_CONVERT runs at
                                    // 0.7 with a 1.5 transition and NO_STUN and NONE damage tags.
                                    // It is followed by NF_CLAW_DASH, NF_CLAW_AUTO1,
                                    // NF_CLAW_AUTO3, TORMENT_BERSERK_DASH and TORMENT_AIRSLAM, six
                                    // stages in all. The 130-tick grant, 6.5 seconds, is given
                                    // once at this first stage.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            130));
                                    Mob entity =  mobPatch.getOriginal();//危机叫
                                    // "cry" is sent at stage start, ahead of the smoke call at
                                    // 0.7.
                                    entity.m_20049_("cry");
                                })
                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {

                                    Mob entity =  mobPatch.getOriginal();

                                    // This ten-value smokeBreathe call differs from the nine-value
                                    // one below. Match the overload when copying.
                                    SmokeHomingProjectile.smokeBreathe(entity, 2.4, 5, 10,0.3,2,7.0F,20,0.22,1);
                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNClawAnimations_N.NF_CLAW_DASH,
                                                new AnimationParams().playSpeed(0.4F).transitionTime(0.0F))
                                        .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // NF_CLAW_DASH starts at speed 0.4. "dashn" is sent at
                                            // 0.1, during the slow part, before speed is raised at
                                            // 0.4.
                                            entity.m_20049_("dashn");
                                        }))
                                        .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                            // Speed goes from 0.4 to 1.0 at time 0.4, so the slow
                                            // part covers only the start of the dash.
                                            CEPatchUtils.setPlaySpeed(mobPatch, 1.0F);
                                        }))
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(EFNClawAnimations_N.NF_CLAW_AUTO1,
                                                        new AnimationParams().playSpeed(1.2F).transitionTime(0.0F))
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                        .withinDistance(0, 30)
                                                        .animationBehavior(EFNClawAnimations_N.NF_CLAW_AUTO3,
                                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                                .withinDistance(0, 30)
                                                                .animationBehavior(WOMAnimations.TORMENT_BERSERK_DASH,
                                                                        new AnimationParams().playSpeed(0.9F).transitionTime(0.0F))
                                                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                                    Mob entity =  mobPatch.getOriginal();
                                                                    // The berserk dash sends "dashn" at 0.1, like the
                                                                    // claw dash earlier in this chain.
                                                                    entity.m_20049_("dashn");
                                                                }))
                                                                .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                                                    // Here speed goes down, from 0.9 to 0.5 at 0.6,
                                                                    // slowing the end of the dash before the air slam
                                                                    // stage that follows.
                                                                    CEPatchUtils.setPlaySpeed(mobPatch, 0.5F);
                                                                }))
                                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                                        .withinDistance(0, 30)
                                                                        .animationBehavior(WOMAnimations.TORMENT_AIRSLAM,
                                                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                                                        .addExBehavior(
                                                                                mobPatch -> {
                                                                                    // lockFocus with 30 as the final air slam starts.
                                                                                    // That stage also counters when blocked.
                                                                                    Mob entity =  mobPatch.getOriginal();
                                                                                    AbilityTags.lockFocus(entity, 30);
                                                                                }) .addBlockedEvent(
                                                                                new BlockedEvent(true,
                                                                                        (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                                                                ShieldCounterAnimations.COUNTERED, 0))))
                                                        )
                                                ))
                                )
                        )
                )

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//dealrush
                        .priority(6).weight(6).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(0, 7)
                                .animationBehavior(DawnDayAnimations.SAW_AUTO1,
                                        new AnimationParams().playSpeed(0.7F).transitionTime(0.6F))
                                .addExBehavior(mobPatch -> {
                                    // The "dealrush" root has priority 6, weight 6 and cooldown
                                    // 200, and is gated above 0.55 at distance 0 to 7. SAW_AUTO1
                                    // at 0.7 with a 0.6 transition leads into NF_CLAW_AUTO3 and
                                    // GREATAXE_DUAL_AUTO4. The 80-tick grant, 4 seconds, is given
                                    // only at this first stage.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            80));
                                })

                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNClawAnimations_N.NF_CLAW_AUTO3,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // CIRCLE values 4, 1, 1, 0.1, 0.6, 0 at 0.7. No other
                                            // CIRCLE call here starts with 4.
                                            AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                    AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                    4, 1, 1, 0.1, 0.6, 0
                                            );
                                        }))

                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.3F))
                                                .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // This AUTO4 stage follows the shared pattern: "up"
                                                    // 0.1, "dashn" 0.4, "down" 0.5. It has no block
                                                    // lines, unlike the AUTO4 stage that ends "throw
                                                    // extract".
                                                    entity.m_20049_("up");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("down");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("dashn");
                                                }))
                                        )
                                )
                        )
                )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() //throw finish
                        .priority(6).weight(8).maxCooldown(370)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .withinDistance(4, 12)
                                .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_AAB,
                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                .addExBehavior(mobPatch -> {
                                    // The first-half "throw finish" root has priority 6, weight 8
                                    // and cooldown 370, and is gated above 0.55 at distance 4 to
                                    // 12, so it does not start when the target is closer than 4.
                                    // It has two stages: EXSILIUMGLADIUS_AAB with a FAN at 0.7,
                                    // then EXSILIUMGLADIUS_AABB with lockFocus 20 and a CIRCLE at
                                    // 0.68. The second-half dagger root ends with a copy of that
                                    // second stage using 30 and a CIRCLE of 14.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            60));
                                })

                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();
                                    // The same seven FAN values as the AAB stage of the
                                    // 350-cooldown root, also at 0.7.
                                    AbilityTags.MobBlockHandler.startBlockLines(entity,
                                            AbilityTags.MobBlockHandler.SkillShape.FAN,
                                            12, 8, 1, 0.1, 0.4, 65, 0
                                    );
                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_AABB,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.2F))
                                        .addExBehavior(mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // lockFocus is called with 20 at the start of the AABB
                                            // stage, before its block lines at 0.68.
                                            AbilityTags.lockFocus(entity, 20);
                                        })
                                        .addTimeEvent(new TimeEvent(0.68F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // CIRCLE starting with 10, larger than the 4 to 6 used
                                            // by most first-half circles.
                                            AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                    AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                    10, 1, 1, 0.3, 0.6, 0
                                            );
                                        }))
                                )
                        )
                )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() //颈砍
                        .priority(6).weight(6).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 8)
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO2,
                                        new AnimationParams().playSpeed(0.9F).transitionTime(0.4F))
                                .addExBehavior(mobPatch -> {
                                    // Root labelled 颈砍, with priority 6, weight 6 and cooldown
                                    // 200, gated above 0.55 at distance 0 to 8. Four stages:
                                    // GREATAXE_DUAL_AUTO2 at 0.9, GREATAXE_DUAL_DASH at 1.1,
                                    // ANNIHILATE, then GREATAXE_DUAL_AUTO4. The 80-tick grant, 4
                                    // seconds, comes only from this first stage.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            80));
                                })

                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMPAnimations.GREATAXE_DUAL_DASH,
                                                new AnimationParams().playSpeed(1.1F).transitionTime(0.0F))

                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.ANNIHILATE,
                                                        new AnimationParams().playSpeed(1.0F).transitionTime(0.5F))
                                                .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("up");
                                                }))
                                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    entity.m_20049_("dash");
                                                }))
                                                .addTimeEvent(new TimeEvent(1.3F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // Differs from the throw-stage CIRCLE of the
                                                    // double-cast root only in its fourth and fifth
                                                    // values: 0.3 and 0.7 against 0.4 and 0.6.
                                                    AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                            AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                            6, 1, 1, 0.3, 0.7, 0
                                                    );
                                                }))
                                                .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                    Mob entity =  mobPatch.getOriginal();
                                                    // Declared after the 1.3 block lines but timed at
                                                    // 0.7.
                                                    entity.m_20049_("down");
                                                }))
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                        .withinDistance(0, 30)
                                                        .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))//格挡出力

                                                        .addBlockedEvent(
                                                                new BlockedEvent(true,
                                                                        (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                                                                EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT3, 0)))

                                                        .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            // On a block, this stage plays EFN_GUARD_ACTIVE_HIT3
                                                            // rather than the COUNTERED animation that other
                                                            // blocked events here use. Its own keys follow the
                                                            // usual AUTO4 times: "up" 0.1, "dashn" 0.4, "down"
                                                            // 0.5.
                                                            entity.m_20049_("up");
                                                        }))
                                                        .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            entity.m_20049_("down");
                                                        }))
                                                        .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            entity.m_20049_("dashn");
                                                        }))
                                                )
                                        )
                                )
                        )
                )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//收招
                        .priority(6).weight(6).maxCooldown(200)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .withinDistance(0, 8)
                                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO3,
                                        new AnimationParams().playSpeed(0.9F).transitionTime(0.5F))
                                .addExBehavior(mobPatch -> {
                                    // Root labelled 收招, with priority 6, weight 6 and cooldown
                                    // 200, gated above 0.55 at distance 0 to 8. Three stages:
                                    // GREATAXE_DUAL_AUTO3 at 0.9, then GREATAXE_DUAL_AUTO4 twice.
                                    // Only the second AUTO4 has a blocked event. The 80-tick grant
                                    // is given only at the first stage.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            80));
                                })

                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                        .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // The first AUTO4 uses the shared "up" 0.1, "dashn"
                                            // 0.4, "down" 0.5 timing.
                                            entity.m_20049_("up");
                                        }))
                                        .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            entity.m_20049_("down");
                                        }))
                                        .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            entity.m_20049_("dashn");
                                        }))

                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                .withinDistance(0, 30)
                                                .animationBehavior(WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                        new AnimationParams().playSpeed(0.2F).transitionTime(0.0F))//格挡出力

                                              .addBlockedEvent(

                                              new BlockedEvent(true,
                                              (mobPatch, entityPatch) -> mobPatch.playAnimationSynchronized(
                                              EFNSkillAnimations.EFN_GUARD_ACTIVE_HIT3, 0)))

                                                        .addTimeEvent(new TimeEvent(0.13F, mobPatch -> {
                                                            // The second AUTO4 starts at speed 0.2 and is raised
                                                            // to 1.0 at 0.13, which holds the opening of the
                                                            // swing nearly still. Its keys ("up" 0.2, "dashn"
                                                            // 0.5, "down" 0.6) each sit 0.1 later than in the
                                                            // first AUTO4.
                                                            CEPatchUtils.setPlaySpeed(mobPatch, 1.0F);
                                                        }))

                                                        .addTimeEvent(new TimeEvent(0.2F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            // 0.2 here against 0.1 in the first AUTO4. The whole
                                                            // up/dashn/down set is moved by 0.1 in this stage.
                                                            entity.m_20049_("up");
                                                        }))
                                                        .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            entity.m_20049_("down");
                                                        }))
                                                        .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                                            Mob entity =  mobPatch.getOriginal();
                                                            // Declared last but timed at 0.5, between "up" at
                                                            // 0.2 and "down" at 0.6.
                                                            entity.m_20049_("dashn");
                                                        }))
                                        )
                                )
                        )
                )

            //===========================最高优先级位点==========================//
            .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(10000).weight(9999999).maxCooldown(0)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .custom(NextPhase())
                                .animationBehavior(AnimsSolar.SOLAR_BRASERO_INFIERNO,
                                        new AnimationParams().playSpeed(0.3F).transitionTime(0.0F).damageMultiplier(0.0F)
                                                .damageSource(Set.of(EpicFightDamageTypeTags.NONE, EpicFightDamageTypeTags.NO_STUN)))
                                .addExBehavior(mobPatch -> {
                                    // The phase-change root has priority 10000, weight 9999999 and
                                    // cooldown 0, with no health or distance gate of its own. It
                                    // opens only when custom(NextPhase()) returns true. That
                                    // happens once per drop to 0.55 or below, until health climbs
                                    // back to 0.9, so cooldown 0 does not let it repeat.
                                    // SOLAR_BRASERO_INFIERNO runs at 0.3 with damage multiplier 0,
                                    // and the 160-tick grant lasts 8 seconds.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            160));
                                    // used is set through the class name, so it is a static field
                                    // with one value for every CE5Patch, not one per boss. This
                                    // table sets it to 1 here and never sets it back.
                                    CE5Patch.used = 1;
                                    Mob entity =  mobPatch.getOriginal();//危机叫
                                    // "cry" is sent at the start of the phase change, as in the
                                    // first-half berserk root.
                                    entity.m_20049_("cry");
                                })
                                .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                    Mob entity =  mobPatch.getOriginal();
                                    // Two ten-value smokeBreathe calls fire together at 0.6. They
                                    // differ in the second, third, fourth and fifth values, and in
                                    // the last value, 1 here and 2 in the next call.
                                    SmokeHomingProjectile.smokeBreathe(entity, 3.0, 5, 20,0.4,2,5.0F,60,0.14,1);
                                    SmokeHomingProjectile.smokeBreathe(entity, 2.7, 3.0, 10,0.3,5,5.0F,60,0.14,2);
                                }))
                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(EFNClawAnimations_N.NF_CLAW_AUTO3,
                                                new AnimationParams().playSpeed(0.3F).transitionTime(0.1F))
                                        .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                            // NF_CLAW_AUTO3 enters at speed 0.3 and is raised to
                                            // 0.8 at 0.6, one step before the slash ring at 0.7.
                                            CEPatchUtils.setPlaySpeed(mobPatch, 0.8F);
                                        }))
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // The WHOOSH_SHARP sound is played with 2.0F, 0.0F and
                                            // 0.0F, where the double-cast root's slash sound
                                            // passes 2.0F, 1.0F and 1.0F.
                                            mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 0.0F, 0.0F);

                                            // Twelve slashes spaced 30 degrees apart. i runs 0 to
                                            // 11, so angle takes 0, 30, 60 and so on up to 330,
                                            // closing the full 360 around the boss.
                                            for (int i = 0; i < 12; i++) {
                                                float angle = i * 30.0f; // 每次旋转30度
                                                // The 2.1, 0f, 15.0f, 2F and 1 values are the same
                                                // for all twelve calls; only angle changes from one
                                                // slash to the next.
                                                WitherSlashProjectile.witherSlash(entity, 2.1, angle, 0f, 15.0f,2F, 1);
                                            }
                                        }))
                                )
                        )
                )

                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//double cast
                        .priority(10).weight(10).maxCooldown(350)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .withinDistance(0, 10)
                                .animationBehavior(WOMAnimations.TORMENT_BERSERK_AIRSLAM,
                                        new AnimationParams().playSpeed(1.1F).transitionTime(0.3F).damageMultiplier(1.0F)
                                        )
                                .addExBehavior(mobPatch -> {
                                    // Second-half double cast: priority 10, weight 10, cooldown
                                    // 350, gated below 0.55 at distance 0 to 10.
                                    // TORMENT_BERSERK_AIRSLAM at 1.1 fires five slashes at 0.6,
                                    // then TORMENT_BERSERK_CONVERT adds a smoke call. The 160-tick
                                    // grant lasts 8 seconds, and lockFocus gets 40 here.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            160));
                                    Mob entity =  mobPatch.getOriginal();
                                    AbilityTags.lockFocus(entity, 40);
                                })
                                .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                    // This sound passes 2.0F, 1.0F, 1.0F to playSound; the slash
                                    // calls below fire in the same event.
                                    mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 1.0F, 1.0F);
                                    Mob entity =  mobPatch.getOriginal();
                                    // Five slashes with angle values 0, 45, 20, -20 and -45.
                                    // Sorted, they form a fan from -45 to 45, though they are
                                    // called in this mixed order. Every other value is the same
                                    // for all five.
                                    WitherSlashProjectile.witherSlash(entity, 1.4, 0,0f, 15.0f, 2F, 0);
                                    WitherSlashProjectile.witherSlash(entity, 1.4, 45,0f, 15.0f, 2F, 0);
                                    WitherSlashProjectile.witherSlash(entity, 1.4, 20,0f, 15.0f, 2F, 0);
                                    WitherSlashProjectile.witherSlash(entity, 1.4, -20,0f, 15.0f, 2F, 0);
                                    WitherSlashProjectile.witherSlash(entity, 1.4, -45,0f, 15.0f, 2F, 0);}
                                ))


                                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                        .withinDistance(0, 30)
                                        .animationBehavior(WOMAnimations.TORMENT_BERSERK_CONVERT, new AnimationParams()
                                                .playSpeed(0.8F).transitionTime(0.2F).damageSource(
                                                        Set.of(EpicFightDamageTypeTags.NO_STUN,
                                                                EpicFightDamageTypeTags.NONE)))
                                        .addExBehavior(mobPatch -> {
                                            // The CONVERT stage grants its own 40 ticks, 2
                                            // seconds, of immunity, shorter than the 160 ticks
                                            // from the first stage.
                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                    CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                    40));
                                        })
                                        .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // lockFocus 23 and the smoke fire together at 0.5.
                                            // This smokeBreathe passes nine values, where the
                                            // other calls in this table pass ten.
                                            AbilityTags.lockFocus(entity, 23);
                                            SmokeHomingProjectile.smokeBreathe(entity, 1.6, 5, 10,0.4,0,4.0F,30,0.25);
                                        }))
                                )
                        )
                )

            .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                    .priority(10).weight(10).maxCooldown(500)
                    .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                            .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                            .withinDistance(0, 10)
                            .animationBehavior(WOMPAnimations.EVIL_ODACHI_BATTOJUTSO,
                                    new AnimationParams().playSpeed(0.3F).transitionTime(1.1F).damageMultiplier(1.0F)
                                    )
                            .addExBehavior(mobPatch -> {
                                // Root with priority 10, weight 10 and cooldown 500, gated below
                                // 0.55 at distance 0 to 10. EVIL_ODACHI_BATTOJUTSO starts at 0.3
                                // speed with a 1.1 transition. At stage start it grants 160 ticks
                                // of immunity, shows a target warning, plays BUZZ and turns to
                                // face the target. lockFocus 60 and a second warning follow at
                                // 0.1.
                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                        CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                        160));
                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                // BUZZ is played with 2.0F, 0F, 0.0F at the moment the warning
                                // appears, before the draw speeds up.
                                mobPatch.playSound( EpicFightSounds.BUZZ.get(), 2.0F,0F, 0.0F);
                                LivingEntity original = mobPatch.getOriginal();
                                LivingEntity target = mobPatch.getTarget();
                                // Turning to face is skipped when there is no target, since
                                // target.m_20182_() needs a non-null target.
                                if (target != null) {
                                    // 把 Mob 的眼睛转向目标位置
                                    original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                }
                            })

                            .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                Mob entity =  mobPatch.getOriginal();
                                // 60 is the second-largest lockFocus value in the table, after the
                                // 90 of the 霸体突进 root.
                                AbilityTags.lockFocus(entity, 60);
                                CEParticleUtils.spawnWarningParticle(
                                        CEParticles.BYPASS_GUARD_WARNING.get(),
                                        mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                            }))

                            .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                // From 0.3 to 1.0 at 0.3, so only the draw is slowed.
                                CEPatchUtils.setPlaySpeed(mobPatch, 1.0F);
                            }))

                            .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                LivingEntity attacker = mobPatch.getOriginal();
                                if (hitEntity instanceof LivingEntity target) {
                                    // Same force-execution hit handling as the first-half airslash
                                    // root: only LivingEntity hits are tried, and a failed
                                    // execution plays GREATAXE_DUAL_AUTO4 with -0.4.
                                    boolean executionSuccess = ExecutionHandler.entityForceExecute(
                                            attacker,
                                            target,
                                            false
                                    );
                                    if (!executionSuccess) {
                                        mobPatch.playAnimationSynchronized(
                                                WOMPAnimations.GREATAXE_DUAL_AUTO4,
                                                -0.4F);
                                    }
                                }
                            }))
                    )
            )


                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//霸体突进
                        .priority(10).weight(10).maxCooldown(500)
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                .withinDistance(0, 10)
                                .animationBehavior(DawnDayAnimations.INCISURA_VITREA,
                                        new AnimationParams().playSpeed(0.1F).transitionTime(0.1F).damageMultiplier(1.0F)
                                )
                                .addExBehavior(mobPatch -> {
                                    // Root labelled 霸体突进, with priority 10, weight 10 and cooldown
                                    // 500, gated below 0.55 at distance 0 to 10. INCISURA_VITREA
                                    // starts at 0.1 speed, the slowest start in the table, and is
                                    // raised to 1.0 at 0.3. Its 95-tick grant lasts 4.75 seconds.
                                    // "cry" and lockFocus 90, the largest lockFocus value here,
                                    // are set at stage start.
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                            95));
                                    CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                    Mob entity =  mobPatch.getOriginal();
                                  entity.m_20049_("cry");
                                    AbilityTags.lockFocus(entity, 90);
                                })

                                .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                    // At 0.3 the speed jumps from 0.1 to 1.0. The 30-tick
                                    // BYPASS_GUARD_EFFECT, 1.5 seconds, is passed at the same
                                    // moment, with a second warning.
                                    CEPatchUtils.setPlaySpeed(mobPatch, 1.0F);
                                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                            CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                            30));
                                    CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                 }))
                                .addTimeEvent(new TimeEvent(1.2F, mobPatch -> {
                                    // The single slash and block circle both fire at 1.2, well
                                    // after the speed change at 0.3.
                                    mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                    Mob entity =  mobPatch.getOriginal();
                                    // This slash passes 4.5, 0, 95f, 200.0f, 25F and 2. Those
                                    // values are far above the 15.0f and 2F most other slashes
                                    // use, and 2 is the last value where most pass 0 or 1.
                                    WitherSlashProjectile.witherSlash(entity, 4.5, 0,95f, 200.0f, 25F, 2);
                                    // CIRCLE 5, 1, 0, 0.5, 0.7, 0. It is the only call here with 0
                                    // as the third value, where every other block-line call passes
                                    // 1.
                                    AbilityTags.MobBlockHandler.startBlockLines(
                                            entity,
                                            AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                            5, 1, 0, 0.5, 0.7, 0
                                    );
                                }
                                ))
                        )
                )

                ///=======================升灵橙!=================//
                    .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//月牙
                            .priority(10).weight(10).maxCooldown(600)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .withinDistance(0, 10)
                                    .animationBehavior(AnimationsX.SWEEPING_EDGE,
                                            new AnimationParams().playSpeed(0.3F).transitionTime(0.1F).damageMultiplier(0.0F)
                                                    .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                                    .addExBehavior(mobPatch -> {
                                        // Root labelled 月牙, with priority 10, weight 10 and
                                        // cooldown 600, gated below 0.55 at distance 0 to 10.
                                        // SWEEPING_EDGE starts at 0.3 with damage multiplier 0 and
                                        // fires three waves of target-aimed slashes while upper
                                        // lifts the boss. It then chains DODGEMASTER_BACKWARD for
                                        // a high jump and EVIL_ODACHI_AIRSLASH for a final slash.
                                        // The 160-tick grant lasts 8 seconds.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                160));
                                        Mob entity =  mobPatch.getOriginal();
                                        entity.m_20049_("up");
                                        // "up" and "backstep" are both sent at stage start, and
                                        // "up" is sent again at 0.1.
                                        entity.m_20049_("backstep");


                                    })
                                    .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {

                                        // From 0.3 to 0.6 at 0.1: the sweep stays slowed, but at
                                        // twice its starting speed.
                                        CEPatchUtils.setPlaySpeed(mobPatch, 0.6F);

                                        Mob entity =  mobPatch.getOriginal();
                                        entity.m_20049_("up");
                                    }))
                                    .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {

                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                        Mob entity =  mobPatch.getOriginal();
                                          // upper(entity, 20.0) sets vertical velocity to 0.5 + 20
                                          // * 0.05 = 1.5 just before the first slash.
                                          upper(entity,20.0);
                                        // This overload takes the target and true after the
                                        // entity. The fifth value is 0.0f here, the single centre
                                        // slash of the first wave.
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true,2.5,0.0f, 0f, 15.0f,4.2f, 1);

                                    }))
                                    .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {

                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                        Mob entity =  mobPatch.getOriginal();

                                        // 20.0 again, so the lift is again 1.5, resetting vertical
                                        // speed instead of adding to it.
                                        upper(entity,20.0);
                                        // Second wave: three slashes at 25, 0 and -25 in the fifth
                                        // value, with the rest unchanged from the first wave.
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 25f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 0f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, -25f, 0f, 15.0f, 4.2f, 1);
                                    }))
                                    .addTimeEvent(new TimeEvent(1.1F, mobPatch -> {

                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                        Mob entity =  mobPatch.getOriginal();

                                        // 22.0 gives 0.5 + 22 * 0.05 = 1.6, a little higher than
                                        // the two earlier lifts.
                                        upper(entity,22.0);

                                        // Third wave: five slashes at 20, 0, -20, -40 and 40, a
                                        // fan from -40 to 40 in steps of 20.
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 20f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 0f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, -20f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, -40f, 0f, 15.0f, 4.2f, 1);
                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 40f, 0f, 15.0f, 4.2f, 1);
                                    }))




                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(WOMAnimations.DODGEMASTER_BACKWARD,//JUMP UP
                                                    new AnimationParams().playSpeed(1.5F).transitionTime(0.0F))
                                            .addExBehavior(mobPatch -> {
                                                // DODGEMASTER_BACKWARD at 1.5 speed with no immunity
                                                // grant of its own. The 160 ticks from the first
                                                // stage are the only cover counted from earlier.
                                                Mob entity =  mobPatch.getOriginal();
                                                // upper(entity, 100.0) sets vertical velocity to 0.5
                                                // + 100 * 0.05 = 5.5, far above the 1.5 to 1.6 of
                                                // the sweep stage.
                                                upper(entity, 100.0);
                                                entity.m_20049_("up");
                                            })
                                            .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                    .withinDistance(0, 30)
                                                    .animationBehavior(WOMPAnimations.EVIL_ODACHI_AIRSLASH,//一闪
                                                            new AnimationParams().playSpeed(1.0F).transitionTime(0.0F))
                                                    .addExBehavior(mobPatch -> {
                                                        // The final airslash grants 30 ticks, 1.5 seconds,
                                                        // each of immunity and guard bypass, and shows the
                                                        // warning at stage start.
                                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                                30));
                                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                                                30));
                                                        CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                                        Mob entity =  mobPatch.getOriginal();
                                                        // upper(entity, 10.0) gives 0.5 + 10 * 0.05 = 1.0,
                                                        // the smallest lift in this root.
                                                        upper(entity, 10.0);
                                                    })
                                                    .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                                        Mob entity =  mobPatch.getOriginal();

                                                        // The closing slash passes 30.0f and 6.3f, where the
                                                        // sweep-stage slashes pass 15.0f and 4.2f.
                                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5, 0f, 0f, 30.0f, 6.3f, 1);
                                                    }))

                                            ))
                                    )
                    )


                    .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                            .priority(10).weight(10).maxCooldown(360)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .withinDistance(0, 10)
                                    .animationBehavior(DawnDayAnimations.NIGHT_RITUS_DAGGER_AUTO4,
                                            new AnimationParams().playSpeed(0.5F).transitionTime(0.4F))
                                    .addExBehavior(mobPatch -> {
                                        // Root with priority 10, weight 10 and cooldown 360, gated
                                        // below 0.55 at distance 0 to 10. Four stages:
                                        // NIGHT_RITUS_DAGGER_AUTO4 at 0.5, the same dagger
                                        // animation again at 0.7, SOLAR_AUTO_2_POLVORA, then an
                                        // EXSILIUMGLADIUS_AABB finish. The 120-tick grant lasts 6
                                        // seconds and "backstep" is sent at stage start.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                120));
                                        Mob entity =  mobPatch.getOriginal();
                                        entity.m_20049_("backstep");
                                    })
                                    .addTimeEvent(new TimeEvent(0.6F, mobPatch -> {
                                        Mob entity =  mobPatch.getOriginal();
                                        // CIRCLE 1, 1, 1, 0.1, 0.5, 0.4 is sent in the same event
                                        // as the "line" spike at 0.6. It is one of the few
                                        // block-line calls with a last value other than 0.
                                        AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                1, 1, 1, 0.1, 0.5, 0.4
                                        );
                                        // The "line" key with the same numbers as the first "sp"
                                        // call.
                                        RisingSpikeEntity.spikeAttack(
                                                entity,
                                                "line",
                                                0,
                                                2,
                                                10,
                                                4.0
                                        );
                                    }))

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(DawnDayAnimations.NIGHT_RITUS_DAGGER_AUTO4,
                                                    new AnimationParams().playSpeed(0.7F).transitionTime(-0.3F))
                                            .addExBehavior(mobPatch -> {
                                                // The second dagger stage passes -0.3 as its
                                                // transition time and faces the target at its start,
                                                // only when a target exists.
                                                LivingEntity original = mobPatch.getOriginal();
                                                LivingEntity target = mobPatch.getTarget();
                                                if (target != null) {
                                                    // 把 Mob 的眼睛转向目标位置
                                                    original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                                }
                                            })
                                            .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {

                                                Mob entity =  mobPatch.getOriginal();
                                                // CIRCLE 2, 1, 1, 0.1, 0.5, 0.5 together with the
                                                // "sp" spike at 0.1, early in the second dagger
                                                // stage.
                                                AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                        AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                        2, 1, 1, 0.1, 0.5, 0.5
                                                );
                                                // The same "sp" key as the first call, with 6 as its
                                                // first number where that one uses 0.
                                                RisingSpikeEntity.spikeAttack(
                                                        entity,
                                                        "sp",
                                                        6,
                                                        2,
                                                        12,
                                                        6.4
                                                );

                                            }))

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(AnimsSolar.SOLAR_AUTO_2_POLVORA,
                                                    new AnimationParams().playSpeed(1.0F).transitionTime(1.6F)
                                                            )
                                            .addTimeEvent(new TimeEvent(1.6F, mobPatch -> {
                                                // Fires at 1.6, the same value as this stage's
                                                // transition time. The FAN uses 0.2, 0.3 and 60
                                                // where the first-half FANs use 0.1, 0.4 and 65.
                                                Mob entity =  mobPatch.getOriginal();
                                                AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                       AbilityTags.MobBlockHandler.SkillShape.FAN,
                                                       12, 8, 1, 0.2, 0.3, 60, 0
                                                 );
                                              }))
                                            .addNextBehavior(CECombatBehaviors.Behavior.builder()//throw finish
                                                            .withinDistance(0, 30)
                                                            .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_AABB,
                                                                    new AnimationParams().playSpeed(1.0F).transitionTime(0.2F))
                                                            .addExBehavior(mobPatch -> {
                                                                Mob entity =  mobPatch.getOriginal();
                                                                // Longer than the 20 used in the first-half
                                                                // version of this stage.
                                                                AbilityTags.lockFocus(entity, 30);
                                                            })
                                                            .addTimeEvent(new TimeEvent(0.68F, mobPatch -> {
                                                                Mob entity =  mobPatch.getOriginal();
                                                                // Same timing as the first-half "throw finish"
                                                                // circle.
                                                                AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                                       AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                                        14, 1, 1, 0.4, 0.6, 0
                                                                 );
                                                                }))
                                    )
                                )

                                            )
                                    )
                    )



                    .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()// box and pull come
                            .priority(10).weight(10).maxCooldown(430)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()//draw
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .withinDistance(5, 14)
                                    .animationBehavior(AnimsSolar.SOLAR_OBSCURIDAD_IMPACTO,
                                    new AnimationParams().playSpeed(0.8F).transitionTime(1.1F).damageMultiplier(0.0F)
                                    .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                                    .addExBehavior(mobPatch -> { mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                    CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                    120));
                                    })

                                    .addTimeEvent(new TimeEvent(1.1F, mobPatch -> {
                                        Mob entity =  mobPatch.getOriginal();
                                        // Root labelled box and pull come, with priority 10,
                                        // weight 10 and cooldown 430, gated below 0.55 at distance
                                        // 5 to 14. Three SOLAR stages all run at damage multiplier
                                        // 0 with NO_STUN and NONE tags, so the swings themselves
                                        // are scaled to no damage. Each stage makes one ten-value
                                        // smokeBreathe call. The first call passes 1 as its last
                                        // value and the other two pass 2. The 120-tick grant at
                                        // stage start lasts 6 seconds.
                                        SmokeHomingProjectile.smokeBreathe(entity, 0, 5, 7,0.8,0,12.0F,10,0.3,1);
                                    }))

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()//draw
                                        .withinDistance(0, 30)
                                        .animationBehavior(AnimsSolar.SOLAR_AUTO_1_POLVORA,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(1.1F).damageMultiplier(0.0F)
                                                        .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                                        .addExBehavior(mobPatch -> {
                                            // Faces the target at the start of the second stage,
                                            // when a target exists; the smoke call follows at 1.1.
                                            LivingEntity original = mobPatch.getOriginal();
                                            LivingEntity target = mobPatch.getTarget();
                                            if (target != null) {
                                                // 把 Mob 的眼睛转向目标位置
                                                original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                            }
                                        })
                                         .addTimeEvent(new TimeEvent(1.1F, mobPatch -> {
                                            // Same values as the call above except the last, which is 2.
                                            Mob entity =  mobPatch.getOriginal();
                                            SmokeHomingProjectile.smokeBreathe(entity, 0, 5, 7,0.8,0,12.0F,10,0.3,2);
                                        }))

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()//draw
                                        .withinDistance(0, 30)
                                        .animationBehavior(AnimsSolar.SOLAR_AUTO_3_POLVORA,
                                                new AnimationParams().playSpeed(1.0F).transitionTime(0.8F).damageMultiplier(0.0F)
                                                        .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                                        .addExBehavior(mobPatch -> {
                                            // The third stage repeats the face-the-target step.
                                            // Its smoke fires earlier, at 0.7, after a 0.8
                                            // transition instead of 1.1.
                                            LivingEntity original = mobPatch.getOriginal();
                                            LivingEntity target = mobPatch.getTarget();
                                            if (target != null) {
                                                 original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                             }
                                            })
                                        .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                            Mob entity =  mobPatch.getOriginal();
                                            // Same values as the second stage's call, last value
                                            // 2.
                                            SmokeHomingProjectile.smokeBreathe(entity, 0, 5, 7,0.8,0,12.0F,10,0.3,2);
                                             }))
                                                )
                                            ))
                            )





                    .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//finish hip
                    .priority(100).weight(100).maxCooldown(1100)
                    .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                            .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                            .withinDistance(0, 7)
                            .animationBehavior(DawnDayAnimations.POWERFUL_KICK,
                                    new AnimationParams().playSpeed(1.0F) .damageMultiplier(0.6F)
                                            .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                            .addExBehavior(mobPatch -> {
                                // The "finish hip" root has priority 100, weight 100 and cooldown
                                // 1100, gated below 0.55 at distance 0 to 7. POWERFUL_KICK runs at
                                // 0.6 damage with NO_STUN and NONE tags and then chains
                                // DODGEMASTER_BACKWARD at 1.5 with a -0.3 transition. The kick's
                                // hit event is what sets the combo value read by ComboCheck. At
                                // start the root passes 30 ticks of BYPASS_GUARD_EFFECT, a
                                // warning, 120 ticks of immunity and "backstep".
                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                        CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                        30));
                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                        CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                        120));
                                Mob entity =  mobPatch.getOriginal();
                                entity.m_20049_("backstep");
                                })
                            .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                // The combo value depends on mobPatch.getTarget(), not on
                                // hitEntity. Example: the kick lands while the current target
                                // passes m_6084_, so combo becomes 1 and the combo root's
                                // ComboCheck can then pass. A null target, or one that fails
                                // m_6084_, sets combo to 0 instead.
                                LivingEntity director = mobPatch.getOriginal();
                                LivingEntity target = mobPatch.getTarget();
                                if (target != null && target.m_6084_()) {
                                    AbilityTags.setCombo(director, 1);
                                    // knockbackOpposite is called with 4.5 and false on the
                                    // current target.
                                    AbilityTags.knockbackOpposite(director, target,4.5, false);
                                    // Two effects on the target, f_19591_ for 80 ticks and
                                    // f_19597_ for 105 ticks, both at amplifier 4. The three
                                    // booleans turn off ambient, particles and icon.
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 80, 4, false, false, false));
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 105, 4, false, false, false));
                                }
                                else {AbilityTags.setCombo(director, 0);}}))

                            .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                Mob entity =  mobPatch.getOriginal();
                                // "dashn" at 0.4 of the kick.
                                entity.m_20049_("dashn");
                            }))
                            .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                    .withinDistance(0, 30)
                                    .animationBehavior(WOMAnimations.DODGEMASTER_BACKWARD,
                                            new AnimationParams().playSpeed(1.5F).transitionTime(-0.3F))

                                    )

                            )
                    )



                    .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() // strike, down2, rising2
                            .priority(999999).weight(999999)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .custom(ComboCheck())
                                    .animationBehavior(WOMPAnimations.GREATAXE_ONEHAND_DASH,
                                            new AnimationParams().playSpeed(1.0F).transitionTime(0.8F))
                                    .addExBehavior(mobPatch -> {
                                        // Combo root with priority 999999 and weight 999999, the
                                        // highest priority in the table, and no maxCooldown call.
                                        // It opens below 0.55 only while ComboCheck passes, that
                                        // is while combo is 1 with a target present. Five stages
                                        // follow: GREATAXE_ONEHAND_DASH, AGONY_AIR_ATTACK_1,
                                        // AGONY_AIR_ATTACK_3, IRON_FIST_DASH and
                                        // DODGEMASTER_BACKWARD. This first stage grants 120 ticks
                                        // of immunity, 6 seconds.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                120));
                                    })
                                    .addTimeEvent(new TimeEvent(0.8F, mobPatch -> {

                                        // teleport runs first so that the facing call below aims
                                        // from the boss's new position. Here it passes false and
                                        // 4; the next stage passes true and 5.
                                        AbilityTags.teleport(mobPatch.getOriginal(), mobPatch.getTarget(), false, 4);
                                        LivingEntity original = mobPatch.getOriginal();
                                        LivingEntity target = mobPatch.getTarget();
                                        if (target != null) {
                                            original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_()); }
                                        // lockFocus 30 is set after the teleport and the turn, at
                                        // 0.8 of the dash.
                                        AbilityTags.lockFocus(mobPatch.getOriginal(), 30);
                                        // The boss gives itself f_19591_ for 60 ticks at amplifier
                                        // 4, the effect the "finish hip" kick gives the target for
                                        // 80 ticks.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 4, false, false, false));
                                    }))

                                    .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                        // Gives the current target f_19620_ for 80 ticks at
                                        // amplifier 4 on each hit of the dash.
                                        mobPatch.getTarget().m_7292_(new MobEffectInstance(MobEffects.f_19620_, 80, 4, false, false, false));
                                    }))

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(AnimsAgony.AGONY_AIR_ATTACK_1,
                                                    new AnimationParams().playSpeed(1.0F) .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE))

                                                    )
                                            .addExBehavior(mobPatch -> {
                                                // AGONY_AIR_ATTACK_1 teleports with true and 5 at
                                                // stage start, then faces the target.
                                                AbilityTags.teleport(mobPatch.getOriginal(), mobPatch.getTarget(), true, 5);
                                                LivingEntity original = mobPatch.getOriginal();
                                                LivingEntity target = mobPatch.getTarget();
                                                if (target != null) {
                                                    original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_()); }
                                                // The boss takes f_19620_ for 60 ticks at amplifier
                                                // 1, the same effect and strength its hit event
                                                // gives the target.
                                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 1, false, false, false));
                                            })

                                            .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                // Faces the target again at 0.1 and sets lockFocus
                                                // 30, after the stage-start teleport has already
                                                // moved the boss.
                                                LivingEntity original = mobPatch.getOriginal();
                                                LivingEntity target = mobPatch.getTarget();
                                                if (target != null) {
                                                    original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_()); }
                                                AbilityTags.lockFocus(mobPatch.getOriginal(), 30);
                                            }))
                                            .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                                // Gives the target f_19620_ for 60 ticks at
                                                // amplifier 1, only when a target is present.
                                                LivingEntity target = mobPatch.getTarget();
                                                if (target != null) {
                                                    mobPatch.getTarget().m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 1, false, false, false));
                                                }
                                            }))

                                            .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                    .withinDistance(0, 30)
                                                    .animationBehavior(AnimsAgony.AGONY_AIR_ATTACK_3,
                                                            new AnimationParams().playSpeed(1.0F).transitionTime(0.3F)
                                                                    .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE))
                                                    )
                                                        .addExBehavior(mobPatch -> {
                                                            // AGONY_AIR_ATTACK_3 teleports with false and 3.5,
                                                            // the value used by the remaining stages.
                                                            AbilityTags.teleport(mobPatch.getOriginal(), mobPatch.getTarget(), false, 3.5);
                                                            LivingEntity original = mobPatch.getOriginal();
                                                            LivingEntity target = mobPatch.getTarget();
                                                            // setCombo(original, 0) clears the flag set by the
                                                            // "finish hip" kick before the null check, so it is
                                                            // cleared with or without a target. ComboCheck then
                                                            // fails until another kick lands. The next two
                                                            // stages clear it again.
                                                            AbilityTags.setCombo(original, 0);
                                                            if (target != null) {
                                                                original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                                                // Both the target and the boss get f_19620_ for 50
                                                                // ticks at amplifier 1 in this stage.
                                                                mobPatch.getTarget().m_7292_(new MobEffectInstance(MobEffects.f_19620_, 50, 1, false, false, false));
                                                            }
                                                            AbilityTags.lockFocus(mobPatch.getOriginal(), 30);

                                                            mobPatch.getOriginal().m_7292_(new MobEffectInstance(MobEffects.f_19620_, 50, 1, false, false, false));
                                                            Mob entity =  mobPatch.getOriginal();
                                                            // "backstep" is sent at stage start, ahead of the
                                                            // two slashes at 0.4 and 0.7.
                                                            entity.m_20049_("backstep");
                                            })

                                                    .addTimeEvent(new TimeEvent(0.4F, mobPatch -> {
                                                        // The sixth value is 80f here and -80f in the slash
                                                        // at 0.7. The two are mirrored, and every other
                                                        // value matches, with 1.0 here and 1 there passing
                                                        // the same number.
                                                        WitherSlashProjectile.witherSlash(mobPatch.getOriginal(), mobPatch.getTarget(),true, 2.5, 0.0f,80f, 17.0f, 5.3f, 1.0);
                                                    }))
                                                    .addTimeEvent(new TimeEvent(0.7F, mobPatch -> {
                                                        WitherSlashProjectile.witherSlash(mobPatch.getOriginal(), mobPatch.getTarget(),true, 2.5, 0.0f, -80f, 17.0f, 5.3f, 1);
                                                    }))

                                                .addNextBehavior(CECombatBehaviors.Behavior.builder()// back dash
                                                        .withinDistance(0, 30)
                                                        .animationBehavior(DawnDayAnimations.IRON_FIST_DASH,
                                                                new AnimationParams().playSpeed(1.0F)
                                                                        .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN))
                                                        )
                                                        .addExBehavior(mobPatch -> {
                                                            // IRON_FIST_DASH repeats the 3.5 teleport, clears
                                                            // combo and faces the target, all at stage start.
                                                            AbilityTags.teleport(mobPatch.getOriginal(), mobPatch.getTarget(), false, 3.5);
                                                            LivingEntity original = mobPatch.getOriginal();
                                                            LivingEntity target = mobPatch.getTarget();
                                                            AbilityTags.setCombo(original, 0);
                                                            if (target != null) {
                                                                original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                                                // Here FULL_STUN_IMMUNITY, 20 ticks or 1 second, is
                                                                // given to the target, not to the boss.
                                                                mobPatch.getTarget().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 20));
                                                            }
                                                            AbilityTags.lockFocus(mobPatch.getOriginal(), 30);
                                                        })
                                                        .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                                            // At 0.3 knockbackOpposite uses 4.5 and false, as in
                                                            // the "finish hip" kick. "down" is then sent to the
                                                            // target through m_20049_ rather than to the boss,
                                                            // when a target exists.
                                                            AbilityTags.knockbackOpposite(mobPatch.getOriginal(), mobPatch.getTarget(),4.5, false);
                                                            LivingEntity target = mobPatch.getTarget();
                                                            if (target != null) {
                                                                target.m_20049_("down");
                                                            }
                                                        }))
                                                        .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                                        .withinDistance(0, 30)
                                                                        .animationBehavior(WOMAnimations.DODGEMASTER_BACKWARD,
                                                                                new AnimationParams().playSpeed(0.8F).transitionTime(0.5F)
                                                                                        .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN))
                                                                                        )
                                                                                .addTimeEvent(new TimeEvent(0.5F, mobPatch -> {
                                                                                    // The closing DODGEMASTER_BACKWARD runs the 3.5
                                                                                    // teleport, combo clear, face and lockFocus 30 at
                                                                                    // 0.5 rather than at stage start.
                                                                                    AbilityTags.teleport(mobPatch.getOriginal(), mobPatch.getTarget(), false, 3.5);
                                                                                    LivingEntity original = mobPatch.getOriginal();
                                                                                    LivingEntity target = mobPatch.getTarget();
                                                                                    AbilityTags.setCombo(original, 0);
                                                                                    if (target != null) {
                                                                                        original.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                                                                    }
                                                                                    AbilityTags.lockFocus(mobPatch.getOriginal(), 30);
                                                                                })

                                                                        )


                                                                )
                                                            )
                                                    )
                                            )
                                    )
                            )





                            .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()//sector
                            .priority(10).weight(10).maxCooldown(400)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .withinDistance(0, 10)
                                    .animationBehavior(AnimsSolar.SOLAR_AUTO_2,
                                            new AnimationParams().playSpeed(0.7F).transitionTime(0.8F).damageMultiplier(0.0F).impactMultiplier(0.0F)
                                                    .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE)))
                                    .addExBehavior(mobPatch -> {
                                        // Root labelled sector, with priority 10, weight 10 and
                                        // cooldown 400, gated below 0.55 at distance 0 to 10.
                                        // Three SOLAR stages run with damage and impact
                                        // multipliers 0, each sending a CIRCLE of block lines and
                                        // warnings at its start. The first stage also grants 120
                                        // ticks of immunity and 100 ticks, 5 seconds, each of
                                        // BYPASS_GUARD_EFFECT and BYPASS_DODGE_EFFECT.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                120));
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                                100));
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.BYPASS_DODGE_EFFECT.get(),
                                                100));
                                        // Two warnings on the target: BYPASS_GUARD at 1.25 and
                                        // BYPASS_DODGE at 0.5, matching the two bypass effects
                                        // just passed.
                                        CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                        CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_DODGE_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0,0.5, 0.0));
                                        LivingEntity target = mobPatch.getTarget();
                                        if (target != null) {
                                            // The target gets f_19603_ for 100 ticks at amplifier
                                            // 1, the same 5 seconds as the bypass effects, only
                                            // when a target exists.
                                            mobPatch.getTarget().m_7292_(new MobEffectInstance(MobEffects.f_19603_, 100, 1, false, false, false));}
                                        Mob entity =  mobPatch.getOriginal();
                                        // CIRCLE 15, 1, 1, 0.01, 0.1, 1.65. The three stages of
                                        // this root use the same first five values and differ in
                                        // the last: 1.65, then 1.1, then 0.3.
                                        AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                15, 1, 1, 0.01, 0.1, 1.65
                                        );

                                    })

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(AnimsSolar.SOLAR_AUTO_2_POLVORA,
                                                    new AnimationParams().playSpeed(0.7F).transitionTime(1.1F).damageMultiplier(0.0F).impactMultiplier(0.0F)

                                            )
                                            .addExBehavior(mobPatch -> {

                                                // The second stage sets no damageSource, unlike the
                                                // first. Its transition is 1.1 where the third
                                                // stage's is 0.3.
                                                Mob entity =  mobPatch.getOriginal();
                                                AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                        AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                        15, 1, 1, 0.01, 0.1, 1.1
                                                );
                                                // Both warnings are shown again at each stage start;
                                                // only the first stage grants the bypass effects
                                                // themselves.
                                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_DODGE_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0,0.5, 0.0));

                                            })

                                            .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                    .withinDistance(0, 30)
                                                    .animationBehavior(AnimsSolar.SOLAR_AUTO_2_POLVORA,
                                                            new AnimationParams().playSpeed(0.7F).transitionTime(0.3F).damageMultiplier(0.0F).impactMultiplier(0.0F)

                                                    )
                                                    .addExBehavior(mobPatch -> {
                                                        Mob entity =  mobPatch.getOriginal();
                                                        // Last value 0.3, the smallest of the three circles
                                                        // in this root.
                                                        AbilityTags.MobBlockHandler.startBlockLines(entity,
                                                                AbilityTags.MobBlockHandler.SkillShape.CIRCLE,
                                                                15, 1, 1, 0.01, 0.1, 0.3
                                                        );
                                                        CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));
                                                        CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_DODGE_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0,0.5, 0.0));

                                                    })



                                                    )
                                            )
                                    )
                            )


                            .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() // 警戒警戒
                            .priority(10).weight(10).maxCooldown(500)
                            .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                    .health(0.55F, HealthCheck.Comparator.LESS_RATIO_CONTAIN)
                                    .withinDistance(0, 10)
                                    .animationBehavior(AnimationsX.BIPED_STEP_FORWARD,
                                            new AnimationParams().playSpeed(1.1F).transitionTime(0.1F).impactMultiplier(0.0F).damageSource(Set.of(EpicFightDamageTypeTags.NONE)))
                                    .addExBehavior(mobPatch -> {
                                        // Root labelled 警戒警戒, with priority 10, weight 10 and
                                        // cooldown 500, gated below 0.55 at distance 0 to 10. Five
                                        // stages: BIPED_STEP_FORWARD, SAW_AUTO2, SAW_AUTO3,
                                        // NF_SHORTSWORD_AUTO3 and POWERFUL_KICK. Each stage renews
                                        // 60 ticks, 3 seconds, of FULL_STUN_IMMUNITY at its own
                                        // start, unlike the roots that grant immunity once.
                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                60));
                                        // The step forward turns toward the target at its start,
                                        // when one exists.
                                        LivingEntity target = mobPatch.getTarget();
                                        if (target != null) {
                                            mobPatch.getOriginal().m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                        }})

                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                            .withinDistance(0, 30)
                                            .animationBehavior(DawnDayAnimations.SAW_AUTO2,
                                                    new AnimationParams().playSpeed(0.8F).transitionTime(0.8F).impactMultiplier(0.0F).damageSource(Set.of(EpicFightDamageTypeTags.NONE))
                                                    )
                                            .addExBehavior(mobPatch -> {
                                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                        CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                        60));

                                                // lockFocus 10 at the start of SAW_AUTO2, the
                                                // smallest lockFocus value in the table.
                                                AbilityTags.lockFocus(mobPatch.getOriginal(), 10);
                                                    }
                                            )
                                            .addTimeEvent(new TimeEvent(0.2F, mobPatch -> {
                                                Mob entity =  mobPatch.getOriginal();
                                                // "dashn" at 0.2 of SAW_AUTO2.
                                                entity.m_20049_("dashn");
                                            }))
                                            .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                                LivingEntity target = mobPatch.getTarget();
                                                if (target != null) {
                                                    // On each hit the current target gets f_19597_ for
                                                    // 25 ticks at amplifier 5, the highest amplifier
                                                    // used here.
                                                    mobPatch.getTarget().m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 5, false, false, false));
                                                }

                                            }))

                                            .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                    .withinDistance(0, 30)
                                                    .animationBehavior(DawnDayAnimations.SAW_AUTO3,
                                                            new AnimationParams().playSpeed(1.1F) .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE))

                                                    )
                                                    .addExBehavior(mobPatch -> {
                                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                                60));
                                                    })
                                                    .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                        Mob entity =  mobPatch.getOriginal();
                                                        // "backstep" at 0.1 of SAW_AUTO3.
                                                        entity.m_20049_("backstep");
                                                    }))
                                                    .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                                        LivingEntity director = mobPatch.getOriginal();
                                                        // Here the knocked-back entity is the one hit, when
                                                        // it is a LivingEntity, and null otherwise. Most
                                                        // other hit events here read mobPatch.getTarget()
                                                        // instead.
                                                        LivingEntity target = hitEntity instanceof LivingEntity living ? living : null;
                                                        // 3.5 with true, where the "finish hip" kick and the
                                                        // closing kick pass false.
                                                        AbilityTags.knockbackOpposite(director, target, 3.5D, true);
                                                    }))
                                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                                    .withinDistance(0, 30)
                                                                    .animationBehavior(EFNShortSwordAnimations.NF_SHORTSWORD_AUTO3,
                                                                            new AnimationParams().playSpeed(0.6F).transitionTime(0.2F)

                                                                    )
                                                                    .addExBehavior(mobPatch -> {
                                                                        mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                        CEMobEffects.FULL_STUN_IMMUNITY.get(), 60));
                                                                    })

                                                                    .addTimeEvent(new TimeEvent(0.2F, mobPatch -> {
                                                                        // Two slashes at 0.2 and 0.3 of NF_SHORTSWORD_AUTO3
                                                                        // at 0.6 speed. Their sixth values are 35f and -55f,
                                                                        // not mirrored, and all other values match.
                                                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                                                        Mob entity =  mobPatch.getOriginal();
                                                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5,0.0f, 35f, 20.0f, 4.0f, 1.0);
                                                                   }))
                                                                    .addTimeEvent(new TimeEvent(0.3F, mobPatch -> {
                                                                        mobPatch.playSound(EpicFightSounds.WHOOSH_SHARP.get(), 2.0F, 2F, 2F);
                                                                        Mob entity =  mobPatch.getOriginal();
                                                                        WitherSlashProjectile.witherSlash(entity, mobPatch.getTarget(), true, 2.5,0.0f, -55f, 20.0f, 4.0f, 1);
                                                                   }))

                                                                    .addNextBehavior(CECombatBehaviors.Behavior.builder()
                                                                            .withinDistance(0, 30)
                                                                            .animationBehavior(DawnDayAnimations.POWERFUL_KICK,
                                                                                    new AnimationParams().playSpeed(0.8F).impactMultiplier(0.0F)
                                                                                            .damageSource(Set.of(EpicFightDamageTypeTags.NO_STUN, EpicFightDamageTypeTags.NONE))

                                                                            )
                                                                            .addExBehavior(mobPatch -> {
                                                                                // The closing kick grants 60 ticks of immunity and
                                                                                // 30 ticks of BYPASS_GUARD_EFFECT, and shows the
                                                                                // guard warning at its start.
                                                                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                                CEMobEffects.FULL_STUN_IMMUNITY.get(),
                                                                                60));
                                                                                mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                                                                                CEMobEffects.BYPASS_GUARD_EFFECT.get(),
                                                                                        30));
                                                                                CEParticleUtils.spawnWarningParticle(CEParticles.BYPASS_GUARD_WARNING.get(),mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0));

                                                                            })

                                                                            .addTimeEvent(new TimeEvent(0.1F, mobPatch -> {
                                                                                Mob entity =  mobPatch.getOriginal();
                                                                                // "dash" at 0.1 is sent whether or not a target
                                                                                // exists. The turn and lockFocus 20 run only when
                                                                                // one does.
                                                                                entity.m_20049_("dash");
                                                                                LivingEntity target = mobPatch.getTarget();
                                                                                if (target != null) {


                                                                                    mobPatch.getOriginal().m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_20182_());
                                                                                    AbilityTags.lockFocus(mobPatch.getOriginal(), 20);
                                                                                }}))


                                                                            .addHitEvent(new HitEvent((mobPatch, hitEntity) -> {
                                                                                LivingEntity director = mobPatch.getOriginal();
                                                                                // Knockback 6.5 with false on the entity hit, the
                                                                                // largest knockback value in the table.
                                                                                LivingEntity target = hitEntity instanceof LivingEntity living ? living : null;
                                                                                AbilityTags.knockbackOpposite(director, target, 6.5D, false);
                                                                            }))
                                                                        )
                                                                    )




                                                    )


                                            )
                                    )

                            )




        .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() //戒备
        .priority(1).weight(6).maxCooldown(200).cooldown(100)
        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                .stopByStun(4)
                .withinDistance(0, 10)
                .interruptedByTime(2.0F, 4.0F)
                .wander(80, 0, 1f)
                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                        .canInterruptParent(true)
                        .attackLevel(1, 2)
                        .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                )
        )
        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                .stopByStun(4)
                .withinDistance(0, 10)
                .interruptedByTime(2.0F, 4.0F)
                .wander(80, 0, -1f)
                .addNextBehavior(CECombatBehaviors.Behavior.builder()
                        .canInterruptParent(true)
                        .attackLevel(1, 2)
                        .animationBehavior(AnimationsX.BIPED_ROLL_BACKWARD, 0.0F)
                )
        )
)




.newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder() //格挡、反击、连反
        .rootName("Guard")
        .priority(6).weight(10005).maxCooldown(300)
        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                .name("Guard")
                .stopByStun(7)
                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                .withinDistance(0, 6)
                .guard(25)
                .counterAnimation(WOMPAnimations.GREATAXE_DUAL_AUTO3, 0.1F)
                .counterType(CECombatBehaviors.CounterType.RANDOM)
                .counterChance(0.4F)
                .maxGuardHit(3)
                .resetGuardTime(true)
                .onCounterStart(mobPatch -> {
                    // The guard root is reached either through its own selection or from the hurt
                    // override's switch to "Guard". Its weight 10005 is far above other priority-6
                    // roots, with cooldown 300 and a gate above 0.55. This first entry guards at
                    // distance 0 to 6 with guard(25) and stopByStun 7. It counters with
                    // GREATAXE_DUAL_AUTO3 at chance 0.4, with maxGuardHit 3 and resetGuardTime
                    // set. A counter start grants 30 ticks, 1.5 seconds, of immunity. Separately,
                    // the wander root before this one has priority 1, cooldown 200 with a starting
                    // cooldown of 100, and two entries that differ only in wander's last value, 1f
                    // and -1f.
                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(
                            CEMobEffects.FULL_STUN_IMMUNITY.get(),
                            30));
                })
                .setBeforeCounterEvent(new BeforeCounterEvent((mobPatch) -> {
                    // NEUTRALIZE_MOBS is played with 0.0F and 0.0F. The lambda returns false in
                    // both guard entries, so the before-counter result never depends on state.
                    mobPatch.playSound(EpicFightSounds.NEUTRALIZE_MOBS.get(), 0.0F, 0.0F);
                    return false;
                }))
                .addGuardHitEvent(new GuardHitEvent((mobPatch, damageSource) -> {
                }))
        )

        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                .name("Guard")
                .health(0.55F, HealthCheck.Comparator.GREATER_RATIO_CONTAIN)
                .stopByStun(7)
                .withinDistance(0, 4)
                .guard(25)
                .counterAnimation(WOMPAnimations.GREATAXE_DUAL_AUTO4, new AnimationParams()
                        .transitionTime(0.25F)
                        .playSpeed(0.75F)
                        .damageMultiplier(1.5F)
                        .impactMultiplier(1.5F)
                        .armorNegationMultiplier(2.0F)
                        .damageSource(Set.of(EpicFightDamageTypeTags.BYPASS_DODGE)))
                .counterType(CECombatBehaviors.CounterType.RANDOM)
                .counterChance(0.35F)
                .onCounterStart(mobPatch -> {
                    // The second entry guards at the closer range of 0 to 4. It counters with
                    // GREATAXE_DUAL_AUTO4 at 1.5 damage, 1.5 impact, 2.0 armor negation and a
                    // BYPASS_DODGE tag, at chance 0.35. It sets no maxGuardHit or resetGuardTime.
                    mobPatch.getOriginal().m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get(), 30));
                    if (mobPatch.getTarget() != null) {
                        // The BYPASS_DODGE warning matches the counter's BYPASS_DODGE tag. It is
                        // shown only when a target exists, at 1.25 rather than the 0.5 the sector
                        // and other dodge warnings use.
                        CEParticleUtils.spawnWarningParticle(
                                CEParticles.BYPASS_DODGE_WARNING.get(), mobPatch.getTarget(), new Vec3(0.0, 1.25, 0.0)
                        );
                    }
                })
                .setBeforeCounterEvent(new BeforeCounterEvent((mobPatch) -> {
                    // Same fixed false result and sound as the first guard entry.
                    mobPatch.playSound(EpicFightSounds.NEUTRALIZE_MOBS.get(), 0.0F, 0.0F);
                    return false;
                }))
                .addGuardHitEvent(new GuardHitEvent((mobPatch, damageSource) -> {
                }))
        )



      );


}


    /**
     * Worked values: increaseY 10 gives 1.0, 20 gives 1.5, 22 gives 1.6 and 100 gives 5.5. The Y
     * velocity is replaced rather than added to, so calling this twice with 20 still leaves 1.5. A
     * negative increaseY below -10 would give a downward value. A null entity is left alone.
     */
    public static void upper(Entity entity, double increaseY) {
        if (entity != null) {
            // 0.5 是基础浮空，乘 0.05 是为了让效果平滑
            double upwardPower = 0.5 + increaseY * 0.05;

            // 获取原有速度，只修改 Y 轴
            entity.m_20334_(
                    entity.m_20184_().f_82479_, // X 轴保持不变
                    upwardPower, // Y 轴设为我们算出来的力度
                    entity.m_20184_().f_82481_  // Z 轴保持不变
            );

            // 标记速度已改变，以便同步给客户端
            entity.f_19812_ = true;
        }
    }
    /**
     * Returns a predicate for custom() that fires the phase change once per fall to 0.55 health or
     * below, and re-arms after health climbs to 0.9 or above. It both checks and updates the
     * "ce5_phase2_used" flag in the boss's persistent data. It also starts the phase dialogue
     * itself, inside the check rather than in the root's exBehavior.
     */
    private static Function<MobPatch<?>, Boolean> NextPhase() {
        return mobPatch -> {
            // Only a CE5Patch can pass; any other MobPatch returns false, since startPhaseDialogue
            // is a CE5Patch method.
            if (!(mobPatch instanceof CE5Patch ce5Patch)) return false;

            LivingEntity boss = ce5Patch.getOriginal();
            // A missing boss, or one that fails m_6084_, never triggers the phase change.
            if (boss == null || !boss.m_6084_()) return false;

            double currentHp = boss.m_21223_();
            double maxHp = boss.m_21233_();
            // A max health of 0 or less returns false before the division, so hpPercentage is
            // never computed from a zero divisor.
            if (maxHp <= 0) return false;

            // Example: with max health 400, current 200 gives 0.5 and can fire, current 230 gives
            // 0.575 and cannot, and current 360 gives 0.9 and re-arms.
            double hpPercentage = currentHp / maxHp;
            // The flag lives on each boss's own data, so every boss keeps its own, unlike the
            // static CE5Patch.used.
            CompoundTag data = boss.getPersistentData();
            String KEY = "ce5_phase2_used";

            // 1. 【重置关口】：血量回到 90% 以上时重置该标记。
            if (hpPercentage >= 0.9) {
                // Between 0.55 and 0.9 the flag is left as it is. A boss healed only to 0.8 after
                // the phase change will not trigger it again.
                data.m_128379_(KEY, false);
            }

            // 2. 【奥义观赏】：
            // - hpPercentage <= 0.55：必须掉入 55% 以下的血位。
            // - !data.m_128471_(KEY)：确保存储中标记为 false。
            if (hpPercentage <= 0.55 && !data.m_128471_(KEY)) {

                // 1. 标记已使用
                data.m_128379_(KEY, true);

                // 2. 开始阶段对话
                ce5Patch.startPhaseDialogue();

                // true is returned only on the call that flips the flag. Later calls find the flag
                // set and return false until the reset at 0.9.
                return true;
            }

            return false;
        };
    }

    /**
     * Returns a predicate for custom() that passes while the AbilityTags combo value is 1 and the
     * boss has a target. The "finish hip" kick's hit event sets that value to 1, and the combo
     * root's later stages set it back to 0.
     */
    private static Function<MobPatch<?>, Boolean> ComboCheck() {
        return mobPatch -> {
            LivingEntity entity = mobPatch.getOriginal();
            // A missing entity returns false without touching the combo value.
            if (entity == null) return false;
            // 只有当标记为 1 时，说明致命技能刚才成功命中了玩家
            if (AbilityTags.getCombo(entity) == 1) {
                // 没有目标时重置标记
                if (mobPatch.getTarget() == null) {
                    // A combo of 1 with no target is cleared to 0 here, so the flag does not carry
                    // over to whatever target appears later.
                    AbilityTags.setCombo(entity, 0);
                    return false;
                }
                // Passing leaves the combo at 1. Nothing in ComboCheck clears it; the combo root's
                // AGONY_AIR_ATTACK_3 stage does.
                return true;
            }
            return false;
        };
    }

    /**
     * Returns a hurt handler with the same lambda shape as setNoBehaviorHurt: patch, damage source
     * and incoming result in, result out. Within the entity state level range of 1 to 2, any hit
     * whose source lacks both the GUARD_PUNCTURE and UNBLOCKALBE tags becomes a block with a guard
     * sound and a HIT_BLUNT particle. Every other hit keeps its incoming result.
     */
    @NotNull
    private static TriFunction<MobPatch<?>, DamageSource, AttackResult, AttackResult> onLongswordSkillBlocked() {
        return (mobPatch, damageSource, attackResult) -> {
            // m_269533_ is checked for both tags, and the level test is inclusive at both ends.
            // Example: level 1 or 2 with neither tag blocks; level 0, level 3 or either tag passes
            // the hit through.
            if (!damageSource.m_269533_(EpicFightDamageTypeTags.GUARD_PUNCTURE) && !damageSource.m_269533_(EpicFightDamageTypeTags.UNBLOCKALBE)
                    && mobPatch.getEntityState().getLevel() >= 1 && mobPatch.getEntityState().getLevel() <= 2) {
                // The cast requires a CEHumanoidPatch. A MobPatch of any other class fails here
                // with a ClassCastException.
                CEHumanoidPatch<?> ceHumanoidPatch = (CEHumanoidPatch<?>) mobPatch;
                ceHumanoidPatch.playGuardHitSound();
                // The level is cast to ServerLevel, so this path must run on the server side. The
                // particle's other entity is m_7640_ when that is non-null and m_7639_ otherwise.
                EpicFightParticles.HIT_BLUNT.get().spawnParticleWithArgument(
                        (ServerLevel) ceHumanoidPatch.getOriginal().m_9236_(), HitParticleType.FRONT_OF_EYES, HitParticleType.ZERO, ceHumanoidPatch.getOriginal(), damageSource.m_7640_() == null ? damageSource.m_7639_() : damageSource.m_7640_()
                );
                // BLOCKED with 0.0F replaces the incoming result once the guard sound and particle
                // have been sent.
                return new AttackResult(AttackResult.ResultType.BLOCKED, 0.0F);
            } else {
                // Either tag, or a level outside 1 to 2, returns the incoming result unchanged,
                // with no sound or particle.
                return attackResult;
            }
        };
    }





}
