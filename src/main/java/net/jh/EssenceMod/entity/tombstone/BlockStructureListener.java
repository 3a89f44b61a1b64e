/*
 * Watches block placement. When a SUMMON_BLOCK is placed in a ServerLevel, it counts SUMMON_BLOCKs
 * in the 3 by 3 by 3 cube around that position, the centre included. Exactly four, with no
 * TombStoneEntity already inside the search box around their average position, spawns a new
 * TombStoneEntity two blocks above that average.
 */
package net.jh.EssenceMod.entity.tombstone;

import java.util.ArrayList;
import java.util.List;

import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "essence")
public class BlockStructureListener {

    @SubscribeEvent
    public static void onNetherrackPlaced(BlockEvent.EntityPlaceEvent event) {
        if (event.getPlacedBlock().m_60734_() != ModBlocks.SUMMON_BLOCK.get()) {
            return;
        }

        // Only a ServerLevel goes on to the check, so placements in any other level type never
        // form a tombstone.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        tryFormTombstone(level, event.getPos());
    }

    private static void tryFormTombstone(ServerLevel level, BlockPos center) {
        List<BlockPos> summonBlocks = new ArrayList<>(4);

        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos check = center.m_7918_(dx, dy, dz);
                    if (level.m_8055_(check).m_60713_(ModBlocks.SUMMON_BLOCK.get())) {
                        summonBlocks.add(check.m_7949_());

                        // The scan stops as soon as a fifth block is found, so five or more blocks
                        // in the cube never form a tombstone.
                        if (summonBlocks.size() > 4) {
                            return;
                        }
                    }
                }
            }
        }

        if (summonBlocks.size() != 4) {
            return;
        }

        double avgX = 0, avgY = 0, avgZ = 0;
        for (BlockPos pos : summonBlocks) {
            avgX += pos.m_123341_();
            avgY += pos.m_123342_();
            avgZ += pos.m_123343_();
        }

        // Example: blocks at (0,64,0), (1,64,0), (0,64,1) and (1,64,1) average to (0.5, 64, 0.5),
        // and the +0.5 moves that to (1.0, 64.5, 1.0).
        double centerPointX = avgX / 4.0 + 0.5;
        double centerPointY = avgY / 4.0 + 0.5;
        double centerPointZ = avgZ / 4.0 + 0.5;
        Vec3 centerVec = new Vec3(centerPointX, centerPointY, centerPointZ);

        // Any TombStoneEntity that m_45976_ finds in the m_165882_ box built with 10.0 on each
        // axis stops the spawn, so placing blocks again near an existing tombstone adds no second
        // one.
        AABB searchBox = AABB.m_165882_(centerVec, 10.0D, 10.0D, 10.0D);
        if (!level.m_45976_(TombStoneEntity.class, searchBox).isEmpty()) {
            return;
        }

        double spawnX = centerPointX;
        // Lifted 2 above the averaged centre, for example to y 66.5 in the example above.
        double spawnY = centerPointY + 2;
        double spawnZ = centerPointZ;

        TombStoneEntity tombstone =
                new TombStoneEntity(ECEntities.TOMBSTONE.get(), level);

        tombstone.m_6034_(spawnX, spawnY, spawnZ);//ブロックの上にいる
        level.m_7967_(tombstone);
    }
}
