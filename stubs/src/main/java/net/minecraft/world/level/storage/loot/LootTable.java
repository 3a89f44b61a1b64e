// Stand-in for Minecraft: a loot table: each roll is recorded; it gives copies of the entries a test put (none by default).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    public final ResourceLocation id;
    public final List<ItemStack> entries = new ArrayList<>();
    public final List<LootParams> rolls = new ArrayList<>();

    public LootTable(ResourceLocation id) {
        this.id = id;
    }

    /** getRandomItems */
    public List<ItemStack> m_287195_(LootParams params) {
        rolls.add(params);
        return new ArrayList<>(entries.stream().map(ItemStack::m_41777_).toList());
    }
}
