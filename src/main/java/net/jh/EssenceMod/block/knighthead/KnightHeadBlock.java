/*
 * Ties a block to a KnightHeadBlockEntity and gives the game a ticker that drives it. Each
 * position gets its own new entity. The ticker method returns a lambda only when level.f_46443_ is
 * false and the requested type is the registered knight head type. That lambda forwards every tick
 * to KnightHeadBlockEntity.serverTick.
 */
package net.jh.EssenceMod.block.knighthead;

import net.jh.EssenceMod.block.ModBlockEntities;
import net.minecraft.core.BlockPos;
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

public class KnightHeadBlock extends Block implements EntityBlock {

    public KnightHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new KnightHeadBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> type) {
        // The type check guards the cast inside the lambda: any other BlockEntityType gets null,
        // so the cast to KnightHeadBlockEntity only runs for entities of KNIGHT_HEAD_BE.
        return level.f_46443_ ? null :
                type == ModBlockEntities.KNIGHT_HEAD_BE.get() ?
                        (tickLevel, tickPos, tickState, blockEntity) -> KnightHeadBlockEntity.serverTick(tickLevel, tickPos, tickState, (KnightHeadBlockEntity) blockEntity) :
                        null;
    }
}
