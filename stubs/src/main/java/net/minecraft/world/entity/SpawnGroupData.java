// Stand-in for Minecraft: data shared by mobs spawned together.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
