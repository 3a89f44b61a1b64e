// Stand-in for Minecraft: a network packet for a listener type (packets are recorded, never sent).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
