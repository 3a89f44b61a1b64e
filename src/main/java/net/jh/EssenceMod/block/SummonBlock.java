/*
 * Makes each placed block own a SummonBlockEntity. On the server it returns a ticker that forwards
 * every tick to that entity's tick method; on the client it returns null, so no ticker runs there.
 */
package net.jh.EssenceMod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SummonBlock extends Block implements EntityBlock {
    public SummonBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new SummonBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The cast to ServerLevel depends on the f_46443_ check above. The ticker is returned for
        // any type, and the instanceof check filters out other entities.
        return level.f_46443_ ? null : (lvl, pos, st, blockEntity) -> {
            if (blockEntity instanceof SummonBlockEntity summonBE) {
                summonBE.tick((ServerLevel) lvl, pos);
            }
        };
    }
}
