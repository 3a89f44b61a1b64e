// Stand-in for Minecraft: a block's shape; here either empty or the full block.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    private VoxelShape() {
    }

    /** isEmpty */
    public boolean m_83281_() {
        return this == EMPTY;
    }
}
