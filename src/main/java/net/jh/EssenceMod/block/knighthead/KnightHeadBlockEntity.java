/*
 * Holds the state of a knight head that waits for a survival player, counts down a random delay,
 * then replaces itself with a WitherSlaveKnight. While spawnTimer is negative, serverTick searches
 * for players every DETECT_INTERVAL ticks. Once a player is found, it counts spawnTimer down and
 * emits one particle per tick. At the end it spawns the knight, sets activated and removes the
 * block. rotation, activated and spawnTimer go into the saved tag, so a countdown in progress
 * survives a reload. detectCooldown is not saved and starts again at zero.
 */
package net.jh.EssenceMod.block.knighthead;

import net.jh.EssenceMod.block.ModBlockEntities;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnight;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class KnightHeadBlockEntity extends BlockEntity {
    private byte rotation = 0;
    private static final double DETECT_RANGE = 12.0;
    private static final int DETECT_INTERVAL = 20;
    private int spawnTimer = -1; // -1 means not waiting for spawn
    private static final int SPAWN_DELAY_MIN = 60;
    private static final int SPAWN_DELAY_MAX = 180;
    /**
     * Ticks left before the next player search; it only counts down while spawnTimer is negative.
     */
    private int detectCooldown = 0;
    /**
     * Once true, serverTick returns at its first check, so a head spawns at most one knight.
     */
    private boolean activated = false;

    public KnightHeadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.KNIGHT_HEAD_BE.get(), pos, state);
    }

    public byte getRotation() {
        return rotation;
    }

    /**
     * After storing the byte, the entity is marked with m_6596_ and m_7260_ is called with the
     * same state as both old and new, flag 3; the level call is skipped while f_58857_ is null.
     */
    public void setRotation(byte rotation) {
        this.rotation = rotation;
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, KnightHeadBlockEntity blockEntity) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        if (blockEntity.activated) return;

        // Not spawning yet, check for players
        if (blockEntity.spawnTimer < 0) {
            if (blockEntity.detectCooldown > 0) {
                blockEntity.detectCooldown--;
                return;
            }
            // The cooldown is reset before the search, so a search that finds no one waits another
            // 20 ticks; since the cooldown starts at 0, the first search runs on the first tick.
            blockEntity.detectCooldown = DETECT_INTERVAL;

            // Searches within 12 blocks of the block centre and accepts only ServerPlayers whose
            // game mode is SURVIVAL, so players in any other mode never start the countdown.
            Player nearestPlayer = serverLevel.m_5788_(
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.5,
                    pos.m_123343_() + 0.5,
                    DETECT_RANGE,
                    entity -> entity instanceof ServerPlayer sp && sp.f_8941_.m_9290_() == GameType.SURVIVAL
            );

            if (nearestPlayer != null) {
                // The bound is 180 - 60 + 1 = 121, which keeps SPAWN_DELAY_MAX reachable: a draw
                // of 0 gives 60 ticks, a draw of 120 gives 180, and a draw of 45 gives 105.
                blockEntity.spawnTimer = SPAWN_DELAY_MIN + serverLevel.f_46441_.m_188503_(SPAWN_DELAY_MAX - SPAWN_DELAY_MIN + 1);
                serverLevel.m_5594_(null, pos, SoundEvents.f_12561_, SoundSource.HOSTILE, 1.1f, 0.6f);
                blockEntity.m_6596_();
            }
            return;
        }

        // Spawning active
        double centerX = pos.m_123341_() + 0.5;
        // Particles start 0.7 above the block base, while the knight is placed a full block up at
        // y + 1.0.
        double centerY = pos.m_123342_() + 0.7;
        double centerZ = pos.m_123343_() + 0.5;

        serverLevel.m_8767_(ParticleTypes.f_123755_,
                centerX, centerY, centerZ,
                1, 0, 0.02, 0, 0.1);

        blockEntity.spawnTimer--;

        // Checked with <= so any value at or below zero ends the countdown; a timer of 1 before
        // the decrement spawns on this tick.
        if (blockEntity.spawnTimer <= 0) {
            // The timer is cleared to -1 and activated is set before the spawn, so every later
            // tick stops at the activated check.
            blockEntity.spawnTimer = -1;
            blockEntity.activated = true;

            WitherSlaveKnight knight = new WitherSlaveKnight(ECEntities.WITHER_SLAVE_KNIGHT.get(), serverLevel);
            knight.m_7678_(centerX, pos.m_123342_() + 1.0, centerZ, 0f, 0f);

            // m_6518_ runs before the knight is added to the level, with MobSpawnType.TRIGGERED
            // and null for both last arguments.
            knight.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.TRIGGERED, null, null);
            serverLevel.m_7967_(knight);

            // The smoke cloud covers 80% of the value from knight.m_20206_ and is centred half of
            // that above the knight's feet; for example, 2.5 gives smokeHeight 2.0, so 60
            // particles are centred at y + 2.0 with a vertical spread of 1.0.
            double smokeHeight = knight.m_20206_() * 0.8;
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                    centerX, pos.m_123342_() + 1.0 + smokeHeight / 2.0, centerZ,
                    60, 0.3, smokeHeight / 2.0, 0.3, 0.02);
            serverLevel.m_5594_(null, pos, SoundEvents.f_12557_, SoundSource.HOSTILE, 1.0f, 1.0f);

            // Runs while the block still stands at pos, before m_7471_ on the next line removes
            // it.
            serverLevel.m_46796_(2001, pos, Block.m_49956_(state));
            serverLevel.m_7471_(pos, false);
        }
    }

    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128344_("Rotation", rotation);
        tag.m_128379_("Activated", this.activated);
        tag.m_128405_("SpawnTimer", this.spawnTimer);
    }

    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        rotation = tag.m_128445_("Rotation");
        this.activated = tag.m_128471_("Activated");
        // A missing SpawnTimer key falls back to -1, the idle value; 0 would instead make
        // serverTick spawn a knight on its next tick.
        this.spawnTimer = tag.m_128441_("SpawnTimer") ? tag.m_128451_("SpawnTimer") : -1;
    }

    @Override
    public @NotNull CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * Built from this entity by ClientboundBlockEntityDataPacket.m_195640_; m_58483_ returns this
     * same packet.
     */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }

}
