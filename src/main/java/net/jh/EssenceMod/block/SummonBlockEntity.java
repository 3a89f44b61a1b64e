/*
 * Every 20 ticks, checks the 3×3×3 cube around its block for SUMMON_BLOCKs. If exactly four are
 * there and this block sorts lowest among them, it spawns a TombStoneEntity two blocks above their
 * centre. It skips the spawn if a tombstone is already within a 10-wide box. Repeated checks
 * therefore place one tombstone per formation until that tombstone leaves the box.
 */
package net.jh.EssenceMod.block;

import java.util.ArrayList;
import java.util.List;

import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.tombstone.TombStoneEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SummonBlockEntity extends BlockEntity {
    /**
     * The counter isn't saved, so after each load it restarts at 0 and the 20-tick phase can
     * differ between blocks.
     */
    private int tickCounter = 0;
    public SummonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUMMON_BLOCK_ENTITY.get(), pos, state);
    }
    public void tick(ServerLevel level, BlockPos center) {
        tickCounter++;
        // Checks run on ticks 20, 40, 60 and so on.
        if (tickCounter % 20 != 0) return;
        tryFormTombstone(level, center);
    }

    private void tryFormTombstone(ServerLevel level, BlockPos center) {
        List<BlockPos> summonBlocks = new ArrayList<>(4);
        // The cube includes this block, so each block only sees members within one block of itself
        // on every axis. Two blocks of one formation can see different sets.
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos check = center.m_7918_(dx, dy, dz);
                    if (level.m_8055_(check).m_60713_(ModBlocks.SUMMON_BLOCK.get())) {
                        summonBlocks.add(check.m_7949_());
                        // Once a fifth block is found the count can't return to four, so the scan
                        // stops early.
                        if (summonBlocks.size() > 4) {
                            return;
                        }
                    }
                }
            }
        }
        if (summonBlocks.size() != 4) return;
        // Only the lowest-ordered block of the formation spawns the tombstone
        BlockPos primaryPos = summonBlocks.get(0);
        for (BlockPos pos : summonBlocks) {
            if (pos.compareTo(primaryPos) < 0) {
                primaryPos = pos;
            }
        }
        // Every other block that sees the same four finds the same lowest position and returns
        // here, so one formation doesn't spawn several times.
        if (!center.equals(primaryPos)) return;
        double sumX = 0, sumY = 0, sumZ = 0;
        for (BlockPos pos : summonBlocks) {
            sumX += pos.m_123341_();
            sumY += pos.m_123342_();
            sumZ += pos.m_123343_();
        }
        // For blocks at (0,0,0), (1,0,0), (0,0,1) and (1,0,1), the sums are 2, 0, 2, giving a
        // point of (1.0, 0.5, 1.0).
        double centerPointX = sumX / 4 + 0.5;
        double centerPointY = sumY / 4 + 0.5;
        double centerPointZ = sumZ / 4 + 0.5;
        Vec3 centerVec = new Vec3(centerPointX, centerPointY, centerPointZ);
        // The box is 10 on each side and centred on the point, reaching 5 each way.
        AABB searchBox = AABB.m_165882_(centerVec, 10, 10, 10);
        if (!level.m_45976_(TombStoneEntity.class, searchBox).isEmpty()) {
            return;
        }
        TombStoneEntity tombstone = new TombStoneEntity(ECEntities.TOMBSTONE.get(), level);
        // The tombstone is placed 2 above the averaged point.
        tombstone.m_6034_(centerPointX, centerPointY + 2, centerPointZ);
        level.m_7967_(tombstone);
    }
}
