package net.jh.EssenceMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.standin.StandInLoader;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod through the stand-in loader as the game does (once per JVM), then gives each test a fresh
 * server with an overworld and a nether.
 */
public abstract class GameTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerLevel nether;

    @BeforeEach
    void startServer() {
        StandInLoader.load();
        server = StandInLoader.newServer();
        level = server.overworld();
        nether = server.nether();
    }

    /** A survival player standing at the point, joined to the level. */
    protected ServerPlayer player(ServerLevel in, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(in, "Steve");
        player.m_6027_(x, y, z);
        in.m_7967_(player);
        return player;
    }

    /** A mob spawned as a summon is: made from its type, placed, finalizeSpawn, joined to the level. */
    protected static <T extends Mob> T spawn(ServerLevel in, EntityType<T> type, double x, double y, double z) {
        T mob = type.m_20615_(in);
        mob.m_6034_(x, y, z);
        mob.m_6518_(in, in.m_6436_(mob.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        in.m_7967_(mob);
        return mob;
    }

    /** Stone at y 63 under x0..x1, z0..z1. */
    protected static void floor(ServerLevel in, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) in.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 3);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
