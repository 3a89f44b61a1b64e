// Stand-in for Minecraft: a block in a given state; here each block has the one state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final BlockBehaviour.Properties properties;

    public BlockState(Block block) {
        this.block = block;
        this.properties = ((BlockBehaviour) block).properties;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is */
    public boolean m_60713_(Block b) {
        return block == b;
    }

    /** isAir */
    public boolean m_60795_() {
        return properties.isAir;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    /** getDestroySpeed: the destroy time, -1 for unbreakable */
    public float m_60800_(Level level, BlockPos pos) {
        return properties.destroyTime;
    }

    /** getCollisionShape: empty for air, else the full block */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return properties.isAir ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
