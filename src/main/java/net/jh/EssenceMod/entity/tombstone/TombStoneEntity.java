/*
 * An entity that players interact with to toggle it as their own active tombstone in
 * TombstoneSavedData. Interaction changes data only when f_46443_ is false. If the saved id for
 * the player equals this entity's id, the entry is cleared; otherwise this entity's id and
 * m_20183_ position are stored for the player. A chat message, a sound and particles mark each
 * change. Each tick ends with m_20334_(0, 0, 0), and getBobbingOffset supplies a time-based
 * vertical offset for drawing.
 */
package net.jh.EssenceMod.entity.tombstone;

import java.util.Objects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class TombStoneEntity extends Entity {

    public TombStoneEntity(EntityType<? extends TombStoneEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Called after super.m_8119_, so these zero values are the ones left at the end of each
        // tick.
        m_20334_(0, 0, 0);
    }

    /**
     * Gives a sine wave of amplitude 0.15 with a period of about 126 ticks (2π / 0.05).
     * partialTick adds the fraction between ticks so the offset changes smoothly between frames;
     * for example, at age 31.4 the result is sin(1.57) * 0.15 ≈ 0.15.
     */
    public float getBobbingOffset(float partialTick) {
        float age = this.f_19797_ + partialTick;
        return (float) (Math.sin(age * 0.05F) * 0.15F);
    }

    /**
     * Nothing extra is read or written when the entity is saved; its link to players is kept only
     * in TombstoneSavedData.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag tag) {}
    @Override
    protected void m_7380_(@NotNull CompoundTag tag) {}
    @Override
    public boolean m_6087_() { return true; }
    @Override
    public boolean m_6094_() { return false; }
    @Override
    public boolean m_142391_() { return true; }

    @Override
    @NotNull
    public InteractionResult m_6096_(@NotNull Player player, @NotNull InteractionHand hand) {
        // When f_46443_ is true, the call returns SUCCESS without touching the saved data; all
        // changes happen in the branch below.
        if (m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        TombstoneSavedData data = TombstoneSavedData.get(Objects.requireNonNull(player.m_20194_()));

        // This entity's id is the receiver of equals, so a null from getActiveTombstone gives
        // false and leads to activation.
        boolean wasActiveForPlayer = m_20148_().equals(data.getActiveTombstone(player.m_20148_()));

        if (wasActiveForPlayer) {
            data.clearActiveTombstone(player.m_20148_());   // 私有取消激活
            player.m_213846_(Component.m_237115_("message.essence.tombstone.deactivated"));
            playDeactivationEffects();
        } else {
            data.setActiveTombstone(player.m_20148_(), m_20148_(), m_20183_());    // 私有激活
            player.m_213846_(Component.m_237115_("message.essence.tombstone.activated"));
            playActivationEffects();
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6043_() {}

    /**
     * Both effect methods do nothing unless the level is a ServerLevel.
     */
    private void playActivationEffects() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 1.0f, 1.0f);
            serverLevel.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1.5, m_20189_(),
                    40, 0.7, 0.7, 0.7, 0.05);
        }
    }

    private void playDeactivationEffects() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11700_, SoundSource.BLOCKS, 1.0f, 1.0f);
            serverLevel.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1.5, m_20189_(),
                    60, 0.7, -0.7, 0.7, 0.03);
        }
    }
}
