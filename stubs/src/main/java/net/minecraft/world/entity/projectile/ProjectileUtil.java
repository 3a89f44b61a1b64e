// Stand-in for Minecraft: the projectile hit test along this tick's move (nearest entity before the first solid block).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import java.util.Optional;
import java.util.function.Predicate;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** getHitResultOnMoveVector */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_(), to = from.m_82549_(projectile.m_20184_());
        // Blocks are clipped here as full cubes, while the game clips against each block's real
        // collision shape.
        BlockHitResult block = level.clipBlocks(from, to);
        HitResult hit = block != null ? block : BlockHitResult.miss(to, BlockPos.m_274446_(to));
        double best = block != null ? from.m_82557_(block.m_82450_()) : Double.MAX_VALUE;
        AABB sweep = projectile.m_20191_().m_82369_(projectile.m_20184_()).m_82400_(1.0);
        for (Entity e : level.m_6249_(projectile, sweep, canHit)) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                hit = new EntityHitResult(e, at.get());
            }
        }
        return hit;
    }
}
