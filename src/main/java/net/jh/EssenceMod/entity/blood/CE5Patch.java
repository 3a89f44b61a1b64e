/*
 * Epic Fight patch for CE5. It sets the boss's animations, how much stamina it loses when hit, its
 * execution rules, and a timed two-line dialogue shown to nearby players. Each tick runs the
 * inherited tick first and then advances the dialogue queue by one step, so startPhaseDialogue
 * must fill the queue before anything is shown. Lines go to every ServerPlayer near the boss, with
 * an optional sound played at the boss. The model matrix is scaled by the entity's m_6134_ value.
 */
package net.jh.EssenceMod.entity.blood;

import com.asanginxst.epicfightx.gameassets.animations.AnimationsX;
import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.epicfight_dd.gameasset.animation.QoLMiscAnimations;
import net.jh.EssenceMod.entity.blood.ai.CE5CombatBehaviors;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.iml.CustomExecuteEntity;
import net.shelmarow.combat_evolution.ai.util.CEPatchUtils;
import net.shelmarow.combat_evolution.execution.ExecutionTypeManager;
import net.womp.gameasset.animation.WOMPAnimations;
import net.womp.world.capabilities.item.WOMPWeaponCategories;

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

public class CE5Patch extends CEHumanoidPatch<CE5> implements CustomExecuteEntity {

    public static int used = 0;

    public int combo = 0;

    public CE5Patch() {
        super(Factions.NEUTRAL);
    }

    /**
     * Only the head entry's delay counts down, so each delay is measured from when the previous
     * line was sent.
     */
    private final Queue<PendingDialogue> dialogueQueue = new LinkedList<>();

    private static class PendingDialogue {
        int delayTicks;
        Component message;
        /**
         * A null sound means the line is shown silently.
         */
        SoundEvent sound;
        PendingDialogue(int delayTicks, Component message) {
            this(delayTicks, message, null);
        }
        PendingDialogue(int delayTicks, Component message, SoundEvent sound) {
            this.delayTicks = delayTicks;
            this.message = message;
            this.sound = sound;
        }
    }

    public void startPhaseDialogue() {
        // Clearing first means a new call discards any lines still pending from an earlier call.
        dialogueQueue.clear();
        dialogueQueue.add(new PendingDialogue(0, Component.m_237115_("text.essence.blood.phase2_1")));
        // Trace: the first updatePhaseDialogue call sends line one. The next 44 calls take this
        // delay from 44 down to 0, and the call after that sends line two, 45 calls after the
        // first.
        dialogueQueue.add(new PendingDialogue(44, Component.m_237115_("text.essence.blood.phase2_2").m_130940_(ChatFormatting.DARK_GRAY), SoundEvents.f_12557_));
    }

    public void updatePhaseDialogue() {
        if (dialogueQueue.isEmpty()) return;

        PendingDialogue next = dialogueQueue.peek();
        // A line is sent on the call where its delay is already 0, not on the call that lowers it
        // to 0.
        if (next.delayTicks <= 0) {
            sendActionBarMessage(next.message);
            playDialogueSound(next.sound);
            dialogueQueue.poll();
        } else {
            next.delayTicks--;
        }
    }

    private void playDialogueSound(SoundEvent sound) {
        if (sound == null) return;
        LivingEntity boss = getOriginal();
        // Skipped when there is no boss entity or when the level is client-side (f_46443_ true).
        if (boss == null || boss.m_9236_().f_46443_) return;
        boss.m_9236_().m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(),
                sound, SoundSource.HOSTILE, 1.6f, 1.0f);
    }

    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
        // Runs once per tick event, after the inherited tick.
        updatePhaseDialogue();
    }

    private void sendActionBarMessage(Component message) {
        LivingEntity boss = getOriginal();
        if (boss == null || boss.m_9236_().f_46443_) return;

        // The search box is the boss's bounding box grown by 32 in every direction, so its reach
        // also depends on the box size.
        double range = 32.0;
        for (ServerPlayer player : boss.m_9236_().m_45976_(ServerPlayer.class,
                boss.m_20191_().m_82400_(range))) {
            player.m_5661_(message, true);
        }
    }

    @Override
    protected void setWeaponMotions() {
        // Registers block, idle, walk, run, chase and death motions for the WOM_GREATAXE category
        // in COMMON style; chase reuses the run animation.
        this.weaponLivingMotions.put(WOMPWeaponCategories.WOM_GREATAXE,
                ImmutableMap.of(CapabilityItem.Styles.COMMON,
                        Set.of(
                                Pair.of(LivingMotions.BLOCK, Animations.SWORD_DUAL_GUARD),
                                Pair.of(LivingMotions.IDLE, WOMPAnimations.GREATAXE_DUAL_IDLE),
                                Pair.of(LivingMotions.WALK, WOMPAnimations.GREATAXE_DUAL_WALK),
                                Pair.of(LivingMotions.RUN, WOMPAnimations.GREATAXE_DUAL_RUN),
                                Pair.of(LivingMotions.CHASE, WOMPAnimations.GREATAXE_DUAL_RUN),
                                Pair.of(LivingMotions.DEATH, QoLMiscAnimations.WITHERING_DEMISE))));

        this.guardHitMotions.put(WOMPWeaponCategories.WOM_GREATAXE,
                ImmutableMap.of(CapabilityItem.Styles.COMMON,
                        List.of(
                                Animations.SWORD_DUAL_GUARD_HIT,
                                AnimationsX.SWORD_DUAL_GUARD_HIT)));

        // Attack combos come from CE5CombatBehaviors.creatCommon(), built once when the motions
        // are set.
        this.weaponAttackMotions.put(WOMPWeaponCategories.WOM_GREATAXE,
                ImmutableMap.of(CapabilityItem.Styles.COMMON,
                        CE5CombatBehaviors.creatCommon()));
    }


    @Override
    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        // SHORT and HOLD share one animation; any stun type not listed returns null.
        switch (stunType) {
            case LONG:
                return AnimationsX.BIPED_HIT_LONG;
            case SHORT:
            case HOLD:
                return AnimationsX.BIPED_HIT_SHORT;
            case KNOCKDOWN:
                return AnimationsX.BIPED_KNOCKDOWN;
            case FALL:
                return AnimationsX.BIPED_LANDING;
            case NEUTRALIZE:
                return QoLMiscAnimations.BATTLE$TAFF_PARRIED;
            default:
                return null;
        }
    }


    @Override
    public void onAttackParried(DamageSource damageSource, LivingEntityPatch<?> blocker) {
        super.onAttackParried(damageSource, blocker);
        float percent = 0.0f;
        dealStaminaDamage(null, CEPatchUtils.getMaxStamina(this) * percent);
    }

    @Override
    public void onCommonHurt(DamageSource damageSource) {
        EpicFightDamageSource efSource = damageSource instanceof EpicFightDamageSource ? (EpicFightDamageSource) damageSource : null;
        // Base impact is 0.5 times the hurt percent. An Epic Fight source replaces it with its own
        // impact times that percent, and the result is quadrupled when m_7639_ is a Player.
        // Example: percent 1.0 and a plain source from a player give 0.5 × 4 = 2.0 stamina damage.
        float hurtImpactPercent = getHurtImpactPercent(damageSource);
        float impact = 0.5f * hurtImpactPercent;
        if (efSource != null) {
            impact = efSource.calculateImpact() * hurtImpactPercent;
        }
        if (damageSource.m_7639_() instanceof Player) {
            impact = impact * 4;
        }
        dealStaminaDamage(damageSource, impact);
        // Stores original.f_19797_ into lastActionTime after the stamina damage is applied.
        this.lastActionTime = this.original.f_19797_;
    }

    @Override
    public boolean canBeExecuted(LivingEntityPatch<?> executorPatch) {
        // Any executor may execute this boss. Custom types are refused, so the execution uses the
        // unchanged type from getExecutionType.
        return true;
    }

    @Override
    public boolean canUseCustomType(LivingEntityPatch<?> executorPatch, ExecutionTypeManager.Type executionType) {
        return false;
    }

    @Override
    public ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> executorPatch, ExecutionTypeManager.Type originalType) {
        return originalType;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        // Applies a uniform scale by the entity's m_6134_ (1.7 for CE5) on top of the inherited
        // matrix.
        float scale = this.original.m_6134_();
        return super.getModelMatrix(partialTicks).scale(scale, scale, scale);
    }
}
