/*
 * Gives WitherSlave its Epic Fight behaviour in the neutral faction: which animations play for
 * each motion and hit, how much stamina a hit removes, whether it can be executed, and how its
 * model is scaled. setWeaponMotions binds the pickaxe category to living and guard-hit animations,
 * and binds both fist and pickaxe to attacks from WitherSlaveCombatBehaviors.creatCommon.
 * onCommonHurt turns each hit into stamina damage and weights it up for player attackers. The
 * model matrix reuses the entity's own m_6134_ value, so entity and patch agree on size.
 */
package net.jh.EssenceMod.entity.withered_slave;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Set;

import net.epicfight_dd.gameasset.animation.QoLMiscAnimations;
import net.jh.EssenceMod.entity.withered_slave.ai.WitherSlaveCombatBehaviors;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.iml.CustomExecuteEntity;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.execution.ExecutionTypeManager;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public class WitherSlavePatch extends CEHumanoidPatch<WitherSlave> implements CustomExecuteEntity {

    public WitherSlavePatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected void setWeaponMotions() {
        // Only the pickaxe category gets living motions here, and RUN and CHASE reuse the same
        // two-handed walk animation as WALK.
        this.weaponLivingMotions.put(CapabilityItem.WeaponCategories.PICKAXE, ImmutableMap.of(
                CapabilityItem.Styles.COMMON, Set.of(
                        Pair.of(LivingMotions.BLOCK, Animations.SWORD_DUAL_GUARD),
                        Pair.of(LivingMotions.IDLE, AnimsLycanth.LYCANTH_IDLE),
                        Pair.of(LivingMotions.WALK, Animations.BIPED_WALK_TWOHAND),
                        Pair.of(LivingMotions.RUN, Animations.BIPED_WALK_TWOHAND),
                        Pair.of(LivingMotions.CHASE, Animations.BIPED_WALK_TWOHAND),
                        Pair.of(LivingMotions.DEATH, QoLMiscAnimations.GENERIC_DEATH_3)
                )
        ));

        this.guardHitMotions.put(CapabilityItem.WeaponCategories.PICKAXE, ImmutableMap.of(
                CapabilityItem.Styles.COMMON, List.of(
                        Animations.SWORD_DUAL_GUARD_HIT,
                        AnimationsX.SWORD_DUAL_GUARD_HIT
                )
        ));
        // Fist and pickaxe are both mapped to creatCommon's result, each through its own call.
        this.weaponAttackMotions.put(CapabilityItem.WeaponCategories.FIST, ImmutableMap.of(
                CapabilityItem.Styles.COMMON, WitherSlaveCombatBehaviors.creatCommon()
        ));
        this.weaponAttackMotions.put(CapabilityItem.WeaponCategories.PICKAXE, ImmutableMap.of(
                CapabilityItem.Styles.COMMON, WitherSlaveCombatBehaviors.creatCommon()
        ));
    }

    @Override
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        // Any stun type not named here yields null.
        return switch (stunType) {
            case LONG -> AnimationsX.BIPED_HIT_LONG;
            case SHORT, HOLD -> AnimationsX.BIPED_HIT_SHORT;
            case KNOCKDOWN -> AnimationsX.BIPED_KNOCKDOWN;
            case FALL -> AnimationsX.BIPED_LANDING;
            case NEUTRALIZE -> QoLMiscAnimations.BATTLE$TAFF_PARRIED;
            default -> null;
        };
    }

    @Override
    public void onAttackParried(DamageSource damagesource, LivingEntityPatch<?> blocker) {
        super.onAttackParried(damagesource, blocker);
        dealStaminaDamage(null, CEPatchUtils.getMaxStamina(this) * 0);
    }

    @Override
    public void onCommonHurt(DamageSource damageSource) {
        // Impact starts at a flat 1.1 for a plain damage source, or at the source's own
        // calculateImpact for an Epic Fight one, and is scaled by getHurtImpactPercent either way.
        // Example: a plain hit at a percent of 1.0 from a player gives 1.1 × 1.0 × 3.2 = 3.52
        // stamina damage, against the 6.0 MAX_STAMINA set on WitherSlave, while the same hit from
        // a non-player deals 1.1.
        EpicFightDamageSource efDamageSource = null;
        if (damageSource instanceof EpicFightDamageSource efSource) {
            efDamageSource = efSource;
        }

        float damageImpactPercent = getHurtImpactPercent(damageSource);

        float impact = 1.1F * damageImpactPercent;

        if (efDamageSource != null) {
            impact = efDamageSource.calculateImpact() * damageImpactPercent;
        }

        // 玩家伤害翻数×3.2
        if (damageSource.m_7639_() instanceof Player) {
            impact = impact * 3.2f;
        }
        dealStaminaDamage(damageSource, impact);
        lastActionTime = this.original.f_19797_;
    }

    // 可被处决
    @Override
    public boolean canBeExecuted(LivingEntityPatch<?> livingEntityPatch) {
        return true;
    }

    // 不可被专属处决
    @Override
    public boolean canUseCustomType(LivingEntityPatch<?> livingEntityPatch, ExecutionTypeManager.Type type) {
        return false;
    }

    @Override
    public ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> livingEntityPatch, ExecutionTypeManager.Type executionType) {
        // Returns the requested execution type unchanged, so the executor's choice stands; custom
        // types are already refused by canUseCustomType.
        return executionType;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // Both scales come from WitherSlave.m_6134_, which is 1.2, and the width is applied to x
        // and z, so the model grows 1.2 times on every axis.
        float widthScale = this.original.m_6134_();
        float heightScale = this.original.m_6134_();
        return super.getModelMatrix(partialTicks).scale(widthScale, heightScale, widthScale);
    }
}
