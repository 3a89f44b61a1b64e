// Stand-in for Minecraft: an NBT value (compound and list; numbers and strings live inside them).
package net.minecraft.nbt;

public interface Tag {
    /** getId: 9 list, 10 compound */
    byte m_7060_();

    /** copy */
    Tag m_6426_();
}
