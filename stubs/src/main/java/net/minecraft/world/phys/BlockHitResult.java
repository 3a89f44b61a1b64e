// Stand-in for Minecraft: a hit on a block (or a miss, at the end of the path).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos) {
        this(location, pos, false);
    }

    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.blockPos = pos;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, BlockPos pos) {
        return new BlockHitResult(location, pos, true);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
