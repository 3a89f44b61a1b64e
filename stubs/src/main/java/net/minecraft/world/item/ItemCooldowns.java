// Stand-in for Minecraft: a player's item cooldowns, counted in ticks (the player's tick calls m_41518_).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return ends.getOrDefault(item, 0) > tick;
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        ends.put(item, tick + ticks);
    }

    /** tick */
    public void m_41518_() {
        tick++;
        ends.values().removeIf(end -> end <= tick);
    }
}
