// Stand-in for Minecraft: a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameType;
    }

    /** changeGameModeForPlayer: also sets the player's abilities */
    public boolean m_143473_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        type.m_46398_(player.m_150110_());
        return true;
    }
}
