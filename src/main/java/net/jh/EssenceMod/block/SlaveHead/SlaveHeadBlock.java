package net.jh.EssenceMod.block.SlaveHead;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The withered slave's head as a block. It owns a SlaveHeadBlockEntity, which its renderer draws;
 * it has no ticker.
 */
public class SlaveHeadBlock extends Block implements EntityBlock {

    public SlaveHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new SlaveHeadBlockEntity(pos, state);
    }
}
