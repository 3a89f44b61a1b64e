// Stand-in for Minecraft: a server's loot tables by id (made empty on first ask, then kept).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, LootTable::new);
    }
}
