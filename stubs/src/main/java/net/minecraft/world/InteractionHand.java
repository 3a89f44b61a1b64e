// Stand-in for Minecraft: the hand used.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
