// Stand-in for Minecraft: the parameters a kind of loot roll takes.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParamSet(String name) {
}
