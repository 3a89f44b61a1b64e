/*
 * Keeps per-player tombstone state on the server: the active tombstone's id and position, and a
 * pending respawn position, all keyed by player UUID. Callers obtain the shared instance through
 * get, then use the accessors, and each change calls m_77762_. m_7176_ writes both maps into a tag
 * and load reads the same keys back, so the two must change together. A player holds at most one
 * entry per map, and a new set replaces the old one.
 */
package net.jh.EssenceMod.entity.tombstone;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class TombstoneSavedData extends SavedData {

    private static final String DATA_NAME = "essence_tombstone_data";

    /**
     * Maps a player UUID to that player's active tombstone UUID, kept in step with
     * activeTombstonePositions by the setter and clearer below.
     */
    private final Map<UUID, UUID> activeTombstones = new HashMap<>();
    /** Where each active tombstone stood when it was activated, for a death while it is unloaded. */
    private final Map<UUID, BlockPos> activeTombstonePositions = new HashMap<>();
    /**
     * Maps a player UUID to a respawn position, which is removed once read through
     * consumePendingRespawn.
     */
    private final Map<UUID, BlockPos> pendingRespawns = new HashMap<>();

    /**
     * Fetches the instance named DATA_NAME from the data storage reached through the server,
     * passing load to rebuild it from a saved tag and the no-argument constructor to create an
     * empty one.
     */
    public static TombstoneSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(TombstoneSavedData::load, TombstoneSavedData::new, DATA_NAME);
    }

    public UUID getActiveTombstone(UUID playerId) {
        return activeTombstones.get(playerId);
    }

    public BlockPos getActiveTombstonePos(UUID playerId) {
        return activeTombstonePositions.get(playerId);
    }

    public void setActiveTombstone(UUID playerId, UUID tombstoneId, BlockPos pos) {
        activeTombstones.put(playerId, tombstoneId);
        activeTombstonePositions.put(playerId, pos.m_7949_());
        m_77762_();
    }

    public void clearActiveTombstone(UUID playerId) {
        activeTombstones.remove(playerId);
        activeTombstonePositions.remove(playerId);
        m_77762_();
    }

    public void setPendingRespawn(UUID playerId, BlockPos pos) {
        pendingRespawns.put(playerId, pos.m_7949_());
        m_77762_();
    }

    /**
     * Returns null when nothing is pending, and calls m_77762_ only when an entry was actually
     * removed, so a repeated call changes nothing.
     */
    public BlockPos consumePendingRespawn(UUID playerId) {
        BlockPos pos = pendingRespawns.remove(playerId);
        if (pos != null) m_77762_();
        return pos;
    }

    @Override
    public @NotNull CompoundTag m_7176_(@NotNull CompoundTag tag) {
        // A player with no stored position is still written, just without X, Y and Z.
        ListTag activeList = new ListTag();
        for (Map.Entry<UUID, UUID> entry : activeTombstones.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Player", entry.getKey());
            t.m_128362_("Tombstone", entry.getValue());
            BlockPos pos = activeTombstonePositions.get(entry.getKey());
            if (pos != null) {
                t.m_128405_("X", pos.m_123341_());
                t.m_128405_("Y", pos.m_123342_());
                t.m_128405_("Z", pos.m_123343_());
            }
            activeList.add(t);
        }
        tag.m_128365_("ActiveTombstones", activeList);

        ListTag pendingList = new ListTag();
        for (Map.Entry<UUID, BlockPos> entry : pendingRespawns.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("Player", entry.getKey());
            t.m_128405_("X", entry.getValue().m_123341_());
            t.m_128405_("Y", entry.getValue().m_123342_());
            t.m_128405_("Z", entry.getValue().m_123343_());
            pendingList.add(t);
        }
        tag.m_128365_("PendingRespawns", pendingList);
        return tag;
    }

    public static TombstoneSavedData load(CompoundTag tag) {
        TombstoneSavedData data = new TombstoneSavedData();

        // A position is restored only when the entry passes the check on "X", matching m_7176_,
        // which writes coordinates only for players that have one.
        ListTag activeList = tag.m_128437_("ActiveTombstones", 10);
        for (int i = 0; i < activeList.size(); i++) {
            CompoundTag t = activeList.m_128728_(i);
            data.activeTombstones.put(t.m_128342_("Player"), t.m_128342_("Tombstone"));
            if (t.m_128441_("X")) {
                data.activeTombstonePositions.put(t.m_128342_("Player"), new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")));
            }
        }

        ListTag pendingList = tag.m_128437_("PendingRespawns", 10);
        for (int i = 0; i < pendingList.size(); i++) {
            CompoundTag t = pendingList.m_128728_(i);
            UUID player = t.m_128342_("Player");
            BlockPos pos = new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z"));
            data.pendingRespawns.put(player, pos);
        }
        return data;
    }
}
