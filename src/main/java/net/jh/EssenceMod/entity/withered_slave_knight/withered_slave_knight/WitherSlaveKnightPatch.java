/*
 * Gives WitherSlaveKnight its Epic Fight humanoid behavior through a neutral-faction patch. The
 * patch maps the WOM greataxe category to block, idle, walk, run, chase and death animations plus
 * a guard-hit reaction. It uses WitherSlaveKnightCombatBehaviors.creatCommon() for both fist and
 * greataxe attacks. Hits drain stamina through onCommonHurt while parries drain none. Any executor
 * may execute the knight with the type it proposes, and the model is scaled by the entity's own
 * 1.5 factor.
 */
package net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.google.common.collect.ImmutableMap;
import com.hm.efn.gameasset.animations.EFNSwordAnimations;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Set;

import net.epicfight_dd.gameasset.animation.QoLMiscAnimations;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.ai.WitherSlaveKnightCombatBehaviors;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.iml.CustomExecuteEntity;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.execution.ExecutionTypeManager;
import net.womp.world.capabilities.item.WOMPWeaponCategories;

import reascer.wom.gameasset.animations.weapons.AnimsHerrscher;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

public class WitherSlaveKnightPatch extends CEHumanoidPatch<WitherSlaveKnight> implements CustomExecuteEntity {
    public WitherSlaveKnightPatch() {
        super(Factions.NEUTRAL);
    }

    @Override
    protected void setWeaponMotions() {

        // Only the COMMON style is mapped, and running and chasing share NF_SWORD_RUN. Weapons of
        // other categories or styles get no entry from this method.
        this.weaponLivingMotions.put(
                WOMPWeaponCategories.WOM_GREATAXE, ImmutableMap.of(CapabilityItem.Styles.COMMON,
                        Set.of(Pair.of(LivingMotions.BLOCK, AnimsHerrscher.HERRSCHER_GUARD),
                        Pair.of(LivingMotions.IDLE, EFNSwordAnimations.NF_SWORD_IDLE),
                        Pair.of(LivingMotions.WALK, EFNSwordAnimations.NF_SWORD_WALK),
                        Pair.of(LivingMotions.RUN, EFNSwordAnimations.NF_SWORD_RUN),
                        Pair.of(LivingMotions.CHASE, EFNSwordAnimations.NF_SWORD_RUN),
                        Pair.of(LivingMotions.DEATH, QoLMiscAnimations.GENERIC_DEATH_1))));
        this.guardHitMotions.put(WOMPWeaponCategories.WOM_GREATAXE,
                ImmutableMap.of(CapabilityItem.Styles.COMMON, List.of(AnimsHerrscher.HERRSCHER_GUARD_HIT)));

        // creatCommon is called once per category, so fist and greataxe each get their own builder
        // instance.
        weaponAttackMotions.put(CapabilityItem.WeaponCategories.FIST, ImmutableMap.of(CapabilityItem.Styles.COMMON,
                WitherSlaveKnightCombatBehaviors.creatCommon()));
        weaponAttackMotions.put(WOMPWeaponCategories.WOM_GREATAXE, ImmutableMap.of(CapabilityItem.Styles.COMMON,
                WitherSlaveKnightCombatBehaviors.creatCommon()));
    }

    @Override
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType){
        // SHORT and HOLD share one animation, and stun types not listed here get null, so no hit
        // animation is supplied for them.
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
    public void onAttackParried(DamageSource damageSource, LivingEntityPatch<?> blocker) {
        super.onAttackParried(damageSource, blocker);
        // Max stamina times 0 is always 0 (22 × 0 = 0 with the knight's base value). After the
        // parent handling, a parry therefore passes zero stamina damage with a null source.
        dealStaminaDamage(null,CEPatchUtils.getMaxStamina(this) * 0F);
    }

    @Override
    public void onCommonHurt(DamageSource damageSource){
        EpicFightDamageSource epicFightDamageSource = (damageSource instanceof EpicFightDamageSource)
                ? (EpicFightDamageSource) damageSource : null;
        // When the source is not an EpicFightDamageSource, the percentage is scaled by 1.1, which
        // matches the impact set in WitherSlaveKnight's attributes. Otherwise it is scaled by the
        // source's computed impact. Example: impact 2.0 with a percentage of 0.5 gives 1.0, and a
        // player attacker raises that to 2.5.
        float staminaPercent = getHurtImpactPercent(damageSource);
        float staminaDamage = 1.1F * staminaPercent;

        if (epicFightDamageSource != null){
            staminaDamage = epicFightDamageSource.calculateImpact() * staminaPercent;
        }

        // The player check looks at m_7639_ of the source, and the 2.5 factor applies after either
        // impact choice.
        if (damageSource.m_7639_() instanceof Player){
            staminaDamage *= 2.5F;
        }

        this.dealStaminaDamage(damageSource,staminaDamage);
        // lastActionTime takes original.f_19797_ every time this runs, after the stamina damage,
        // whatever the amount.
        this.lastActionTime = original.f_19797_;
    }
    @Override
    public boolean canBeExecuted(LivingEntityPatch<?> executorPatch) {
        // Returns true for every executor patch, with no check of stamina or state.
        return true;
    }
    @Override
    public boolean canUseCustomType(LivingEntityPatch<?> executorPatch, ExecutionTypeManager.Type type) {
        // With custom types refused, getExecutionType below gets the proposed type and returns it
        // unchanged.
        return false;
    }
    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // The scale, 1.5 from WitherSlaveKnight.m_6134_, is applied uniformly after the parent
        // matrix.
        float scale = this.original.m_6134_();
        return super.getModelMatrix(partialTicks)
                    .scale(scale, scale, scale);
    }

    @Override
    public ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> executorPatch, ExecutionTypeManager.Type originalType) {
        return originalType; // 完全使用原版类型
    }

}
