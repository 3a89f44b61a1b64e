// Stand-in for Epic Fight: the patch an entity carries; plays named animations (recorded) and reacts to hits.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;
import yesman.epicfight.world.damagesource.StunType;

public abstract class LivingEntityPatch<T extends LivingEntity> {
    public record PlayedAnimation(AnimationAccessor<? extends StaticAnimation> animation, int tick, float transitionTime) {
    }

    /** level: 0 free, 1 in an action, 2 guarding; hurtLevel: the stun level of the hit being suffered (0 none). */
    public record EntityState(int getLevel, int hurtLevel) {
    }

    public final List<PlayedAnimation> playedAnimations = new ArrayList<>();
    protected T original;
    /** The animation playing (null when idle), the entity tick it started at, its time in seconds x speed. */
    public AnimationAccessor<? extends StaticAnimation> currentAnimation;
    public int animationStartTick;
    public float animationTime, animationLength, playSpeed = 1.0F;
    public int stunLevel;
    public boolean guarding;

    public void onConstructed(T entity) {
        original = entity;
    }

    public T getOriginal() {
        return original;
    }

    public void tick(LivingEvent.LivingTickEvent event) {
        if (currentAnimation == null) return;
        animationTime += playSpeed / 20.0F;
        if (animationTime >= animationLength) {
            currentAnimation = null;
            stunLevel = 0;
        }
    }

    public void playAnimationSynchronized(AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
        currentAnimation = animation;
        animationStartTick = original.f_19797_;
        animationTime = 0;
        animationLength = animation.get().totalTime;
        playSpeed = 1.0F;
        stunLevel = 0;
        playedAnimations.add(new PlayedAnimation(animation, animationStartTick, transitionTime));
    }

    public EntityState getEntityState() {
        return new EntityState(guarding ? 2 : currentAnimation != null && stunLevel == 0 ? 1 : 0, stunLevel);
    }

    public void playSound(SoundEvent sound, float pitchMin, float pitchMax) {
        playSound(sound, 1.0F, pitchMin, pitchMax);
    }

    /** Plays at the entity, pitch 1 plus a random modifier between pitchMin and pitchMax. */
    public void playSound(SoundEvent sound, float volume, float pitchMin, float pitchMax) {
        float pitch = 1.0F + pitchMin + original.m_217043_().m_188501_() * (pitchMax - pitchMin);
        original.m_9236_().m_6263_(null, original.m_20185_(), original.m_20186_(), original.m_20189_(), sound, original instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE, volume, pitch);
    }

    public AnimationAccessor<? extends StaticAnimation> getHitAnimation(StunType stunType) {
        return null;
    }

    /** Plays the hit animation of the stun and keeps its level while it plays; true if it staggered. */
    public boolean stagger(StunType stunType) {
        AnimationAccessor<? extends StaticAnimation> hit = stunType.level > 0 ? getHitAnimation(stunType) : null;
        if (hit == null) return false;
        playAnimationSynchronized(hit, 0.0F);
        stunLevel = stunType.level;
        return true;
    }

    /** The attack this patch made was parried by blocker: it is neutralized. */
    public void onAttackParried(DamageSource damageSource, LivingEntityPatch<?> blocker) {
        stagger(StunType.NEUTRALIZE);
    }

    /** Decides the outcome of a hit about to land on this entity (called from LivingAttackEvent). */
    public AttackResult tryHurt(DamageSource source, float amount) {
        return canGuard(source) ? new AttackResult(AttackResult.ResultType.BLOCKED, 0) : new AttackResult(AttackResult.ResultType.SUCCESS, amount);
    }

    /** Guarding stops any hit but guard-puncturing or unblockable ones. */
    public boolean canGuard(DamageSource source) {
        return guarding && !source.m_269533_(EpicFightDamageTypeTags.GUARD_PUNCTURE) && !source.m_269533_(EpicFightDamageTypeTags.UNBLOCKALBE);
    }

    /** The entity's body yaw as a model rotation. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        OpenMatrix4f m = new OpenMatrix4f();
        m.matrix.rotateY((float) Math.toRadians(-original.f_20883_));
        return m;
    }
}
