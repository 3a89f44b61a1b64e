package net.jh.EssenceMod.block.SlaveHead;

import net.jh.EssenceMod.block.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no state of its own: it exists so that SlaveHeadRenderer has something to draw at the
 * head's position.
 */
public class SlaveHeadBlockEntity extends BlockEntity {

    public SlaveHeadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SLAVE_HEAD_BE.get(), pos, state);
    }
}
