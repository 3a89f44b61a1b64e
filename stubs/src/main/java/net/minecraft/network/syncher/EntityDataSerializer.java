// Stand-in for Minecraft: the kind of a synched entity value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(String name) {
}
