// Stand-in for Minecraft: the key of one synched entity value (an id per entity class chain, and its serializer).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
