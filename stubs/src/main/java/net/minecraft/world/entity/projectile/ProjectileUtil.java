// Stand-in for Minecraft: the projectile hit test along this tick's move (nearest entity before the first solid block).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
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
        HitResult hit = BlockHitResult.miss(to, BlockPos.m_274446_(to));
        double best = Double.MAX_VALUE;
        AABB path = new AABB(from, to);
        for (int x = Mth.m_14107_(path.f_82288_); x <= Mth.m_14107_(path.f_82291_); x++)
            for (int y = Mth.m_14107_(path.f_82289_); y <= Mth.m_14107_(path.f_82292_); y++)
                for (int z = Mth.m_14107_(path.f_82290_); z <= Mth.m_14107_(path.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (level.m_8055_(p).m_60795_() || level.m_8055_(p).m_60812_(level, p).m_83281_()) continue;
                    Optional<Vec3> at = new AABB(p).m_82371_(from, to);
                    if (at.isPresent() && from.m_82557_(at.get()) < best) {
                        best = from.m_82557_(at.get());
                        hit = new BlockHitResult(at.get(), p);
                    }
                }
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
