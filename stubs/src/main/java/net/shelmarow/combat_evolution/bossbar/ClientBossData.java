// Stand-in for Combat Evolution: the boss data the client received, by boss-bar id (one process plays both sides).
package net.shelmarow.combat_evolution.bossbar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientBossData {
    public static final Map<UUID, BossData> BOSS_DATA = new HashMap<>();

    public static boolean hasBossData(UUID id) {
        return BOSS_DATA.containsKey(id);
    }

    public static BossData getBossData(UUID id) {
        return BOSS_DATA.get(id);
    }

    public static float getStaminaProgress(UUID id) {
        BossData data = BOSS_DATA.get(id);
        return data == null ? 0 : data.staminaProgress;
    }
}
