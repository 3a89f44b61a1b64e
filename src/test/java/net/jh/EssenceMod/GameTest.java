package net.jh.EssenceMod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
