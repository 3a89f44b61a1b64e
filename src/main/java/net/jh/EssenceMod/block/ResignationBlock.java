/*
 * Handles an entity passed to m_141947_ on this block, on the server only, and only for an
 * ItemEntity holding W_STRUCTURE_FINDER. It scans a cube for RESIGN_BLOCKs, and if exactly four
 * are found it consumes one item. It then starts a SummonRitualTask at the centre of the four
 * blocks raised by 9. Every entity is still passed on to the superclass.
 */
package net.jh.EssenceMod.block;

import java.util.ArrayList;
import java.util.List;

import net.jh.EssenceMod.item.ModItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class ResignationBlock extends Block {

    public ResignationBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_141947_(Level level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull Entity entity) {
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel && entity instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();
            if (stack.m_150930_(ModItem.W_STRUCTURE_FINDER.get())) {
                List<BlockPos> foundBlocks = new ArrayList<>();
                int radius = 8;
                // The cube reaches 8 blocks each way, which is 17³ = 4913 positions per call, and
                // includes this block. m_7949_ keeps a fixed copy because the iterator reuses a
                // single position.
                for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-radius, -radius, -radius), pos.m_7918_(radius, radius, radius))) {
                    if (level.m_8055_(p).m_60713_(ModBlocks.RESIGN_BLOCK.get())) {
                        foundBlocks.add(p.m_7949_());
                    }
                }
                // The count includes this block itself; five or more blocks in range do nothing.
                if (foundBlocks.size() == 4) {
                    stack.m_41774_(1);
                    // The item entity is removed once its stack is empty.
                    if (stack.m_41619_()) {
                        itemEntity.m_146870_();
                    }
                    double sumX = 0, sumY = 0, sumZ = 0;
                    for (BlockPos p : foundBlocks) {
                        sumX += p.m_123341_() + 0.5;
                        sumY += p.m_123342_() + 0.5;
                        sumZ += p.m_123343_() + 0.5;
                    }
                    // Ritual target sits 9 blocks above the center of the four blocks
                    double targetX = sumX / 4;
                    // For blocks at x = 0, 0, 2, 2, the centres sum to 0.5 + 0.5 + 2.5 + 2.5 = 6,
                    // so targetX = 1.5.
                    double targetY = (sumY / 4) + 9;
                    double targetZ = sumZ / 4;
                    // The spawn position is the block containing the target point.
                    BlockPos spawnPos = BlockPos.m_274561_(targetX, targetY, targetZ);
                    // The task object isn't stored; it only receives the level, the target point
                    // and the spawn position.
                    new SummonRitualTask(serverLevel, targetX, targetY, targetZ, spawnPos);
                }
            }
        }
        super.m_141947_(level, pos, state, entity);
    }
}
