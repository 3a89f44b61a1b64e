// Stand-in for Minecraft: the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    /** AIR: what unknown item ids look up as */
    public static final Item f_41852_ = register("air");
    public static final Item f_42427_ = register("stone_pickaxe");
    public static final Item f_42740_ = register("shield");

    static {
        // the vanilla items the mod equips by registry name only
        for (String id : new String[]{"iron_sword", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots"}) register(id);
    }

    private static Item register(String id) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, id, new Item(new Item.Properties()));
    }
}
