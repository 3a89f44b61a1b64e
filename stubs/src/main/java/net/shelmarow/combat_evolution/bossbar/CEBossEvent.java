// Stand-in for Combat Evolution: a boss's bar: its id, display type and watching players; sends its data to them.
package net.shelmarow.combat_evolution.bossbar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;
import net.shelmarow.combat_evolution.ai.StaminaStatus;

public class CEBossEvent {
    public final UUID id = UUID.randomUUID();
    public final List<ServerPlayer> players = new ArrayList<>();
    public String displayType = "";

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        if (players.isEmpty()) ClientBossData.BOSS_DATA.remove(id);
    }

    /** The data packet: while players watch, the client's record follows the boss's stamina. */
    public void update(StaminaStatus status, float staminaProgress) {
        if (!players.isEmpty()) ClientBossData.BOSS_DATA.put(id, new BossData(displayType, status, staminaProgress));
    }
}
