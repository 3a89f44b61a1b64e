// Stand-in for Minecraft: data kept per world (here per server level, in memory), marked dirty when changed.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() {
        dirty = true;
    }

    /** isDirty */
    public boolean m_77764_() {
        return dirty;
    }
}
