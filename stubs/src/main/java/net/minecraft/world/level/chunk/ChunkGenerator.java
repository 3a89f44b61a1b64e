// Stand-in for Minecraft: a level's generator; only its nearest-structure search (over the placed structures) is here.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    /** findNearestMapStructure: the nearest placed structure of the set within the radius (in chunks), by horizontal distance */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = (radius * 16.0) * (radius * 16.0);
        for (Holder<Structure> holder : structures) {
            for (BlockPos pos : level.structures.getOrDefault(holder.value(), java.util.List.of())) {
                double dx = pos.m_123341_() - from.m_123341_(), dz = pos.m_123343_() - from.m_123343_();
                if (dx * dx + dz * dz <= bestDist) {
                    bestDist = dx * dx + dz * dz;
                    best = Pair.of(pos, holder);
                }
            }
        }
        return best;
    }
}
