// Stand-in for Minecraft: the kinds of loot rolls used here.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    /** ENTITY */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet("entity");
}
