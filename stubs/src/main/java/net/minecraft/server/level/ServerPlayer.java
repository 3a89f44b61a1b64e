// Stand-in for Minecraft: a player on the server: game mode, teleport across levels; packets sent to it are recorded.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Player {
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    /** Packets sent to this player's client. */
    public final List<Object> packets = new ArrayList<>();

    /** Host: a player in the level (add it with level.m_7967_). */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Host: sets the game mode (and the abilities it gives). */
    public void setGameMode(GameType type) {
        f_8941_.m_143473_(type);
    }

    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    /** teleportTo(level, x, y, z, yRot, xRot): into another level it leaves the old one and joins the new one */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            m_7678_(x, y, z, yRot, xRot);
            level.m_7967_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
    }

    /** Host: respawns a dead player in the level at the point (health restored); PlayerEvent.PlayerRespawnEvent follows. */
    public void respawn(ServerLevel level, double x, double y, double z) {
        m_9236_().removeEntity(this);
        revive();
        m_7678_(x, y, z, m_146908_(), 0.0F);
        m_20256_(Vec3.f_82478_);
        level.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }
}
