// Stand-in for Minecraft: a server-side level of a MinecraftServer: players, sent particles (recorded), saved data,
// placed structures; players see the entities in it (startSeenByPlayer / stopSeenByPlayer).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.*;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    /** Where each structure is placed in this level (see placeStructure). */
    public final Map<Structure, List<BlockPos>> structures = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.m_206579_());
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Host: places a structure at a position (the generator's nearest-structure search finds it). */
    public void placeStructure(Structure structure, BlockPos pos) {
        structures.computeIfAbsent(structure, s -> new ArrayList<>()).add(pos);
    }

    /** Host: unloads the chunk holding pos, as the server does when no player is near: its entities leave the level. */
    public void unloadChunkAt(BlockPos pos) {
        long key = chunkKey(pos);
        unloadedChunks.add(key);
        for (Entity e : entities) if (chunkKey(e.m_20183_()) == key) e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
    }

    /** isLoaded: also false in the chunks unloaded above */
    @Override
    public boolean m_46749_(BlockPos pos) {
        return super.m_46749_(pos) && !unloadedChunks.contains(chunkKey(pos));
    }

    private static long chunkKey(BlockPos pos) {
        return (long) (pos.m_123341_() >> 4) << 32 | (pos.m_123343_() >> 4) & 0xFFFFFFFFL;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** getEntity(uuid): removed entities are no longer found */
    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities) if (e.m_20148_().equals(uuid) && !e.m_213877_()) return e;
        return null;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }

    /** sendParticles: recorded; returns the number of players it reaches */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed, null));
        return m_6907_().size();
    }

    /** sendParticles(player, ...): recorded for that player */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed, player));
        return true;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        if (entity instanceof ServerPlayer player) {
            for (Entity e : new ArrayList<>(entities)) if (e != player) e.m_6457_(player);
        } else {
            for (ServerPlayer p : m_6907_()) entity.m_6457_(p);
        }
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        if (!entities.contains(entity)) return;
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer player) {
            for (Entity e : new ArrayList<>(entities)) e.m_6452_(player);
        } else {
            for (ServerPlayer p : m_6907_()) entity.m_6452_(p);
        }
    }

    @Override
    protected void onRemoved(Entity e) {
        removeEntity(e);
    }
}
