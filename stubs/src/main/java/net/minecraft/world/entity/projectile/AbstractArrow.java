// Stand-in for Minecraft: an arrow-like projectile: moves straight (with gravity unless none), hits what is on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    protected void m_8097_() {
    }

    /** tick: a straight move by the delta movement; the first entity or block on the path is hit */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (++life >= 1200) m_146870_();
            return;
        }
        Vec3 d = m_20184_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            if (m_213877_()) return;
        }
        if (inGround) {
            Vec3 at = hit.m_82450_();
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            return;
        }
        m_6034_(m_20185_() + d.f_82479_, m_20186_() + d.f_82480_, m_20189_() + d.f_82481_);
        // In water the drag stays 0.99; Minecraft uses the arrow's water inertia, 0.6 for plain
        // arrows.
        Vec3 v = m_20184_().m_82490_(0.99);
        m_20256_(m_20068_() ? v : v.m_82520_(0, -0.05, 0));
    }

    /** onHitEntity: damage by speed, then gone */
    @Override
    protected void m_5790_(EntityHitResult result) {
        result.m_82443_().m_6469_(m_269291_().m_269390_(this, m_19749_()), (float) Math.ceil(m_20184_().m_82553_() * 2.0));
        // The arrow is removed even when the hurt is refused; Minecraft instead bounces it back at
        // a tenth of its speed.
        m_146870_();
    }

    /** onHitBlock: sticks */
    @Override
    protected void m_8060_(BlockHitResult result) {
        inGround = true;
        m_20256_(Vec3.f_82478_);
    }

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
