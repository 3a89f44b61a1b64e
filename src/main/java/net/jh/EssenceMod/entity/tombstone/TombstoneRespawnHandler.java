/*
 * Sends players who die in the Level.f_46429_ dimension back to their active tombstone. On death
 * it stores a pending respawn position in TombstoneSavedData, or clears the player's activation
 * when the tombstone cannot be resolved. On respawn it takes that position out and moves the
 * player there with m_8999_, keeping their current m_146908_ and m_146909_ values. The two
 * handlers share state only through TombstoneSavedData, so a death must store a position before
 * the next respawn can move the player.
 */
package net.jh.EssenceMod.entity.tombstone;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "essence")
public class TombstoneRespawnHandler {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (player.m_9236_().m_46472_() != Level.f_46429_) return; // 必须在地狱死亡

        TombstoneSavedData data = TombstoneSavedData.get(Objects.requireNonNull(player.m_20194_()));
        UUID activeTombstoneId = data.getActiveTombstone(player.m_20148_()); // 获取该玩家所属的活跃墓碑 ID

        if (activeTombstoneId == null) return; // 该玩家未激活墓碑，正常死亡

        ServerLevel netherLevel = player.m_20194_().m_129880_(Level.f_46429_);
        if (netherLevel == null) return;

        Entity tombstoneEntity = netherLevel.m_8791_(activeTombstoneId); // 按 ID 精确查找该玩家的墓碑
        BlockPos activatedPos = data.getActiveTombstonePos(player.m_20148_());
        // An entity found by id takes precedence over the stored activation position, so the
        // player is sent to wherever the tombstone entity is now.
        if (tombstoneEntity instanceof TombStoneEntity tombstone) {
            BlockPos respawnPos = tombstone.m_20183_();
            data.setPendingRespawn(player.m_20148_(), respawnPos); // 写入持久化存储
        } else if (tombstoneEntity == null && activatedPos != null && !netherLevel.m_46749_(activatedPos)) {
            // The tombstone's chunk is not loaded, so it cannot be found: the player respawns
            // where it stood when activated.
            data.setPendingRespawn(player.m_20148_(), activatedPos);
        } else {
            // Any other result drops the activation, so the player dies normally from now on.
            data.clearActiveTombstone(player.m_20148_()); // 该玩家的墓碑已丢失，清除
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        TombstoneSavedData data = TombstoneSavedData.get(Objects.requireNonNull(player.m_20194_()));
        BlockPos respawnPos = data.consumePendingRespawn(player.m_20148_()); // 按玩家取出，自动清除

        // A null result means no death stored a position, and the player respawns as usual.
        if (respawnPos == null) return;

        ServerLevel netherLevel = player.m_20194_().m_129880_(Level.f_46429_);
        if (netherLevel == null) return;

        // Adding 0.5 to x and z puts the player at the middle of the block; y is used as stored,
        // either the tombstone's block position or the activation position.
        player.m_8999_(
                netherLevel,
                respawnPos.m_123341_() + 0.5,
                respawnPos.m_123342_(),
                respawnPos.m_123343_() + 0.5,
                player.m_146908_(),
                player.m_146909_()
        );
    }
}
