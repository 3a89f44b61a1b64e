// Stand-in for Minecraft: turns a mob's head (and body) toward a wanted entity, a limited angle per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    private Entity wanted;
    private float yMaxRotSpeed, xMaxRotAngle;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, yMaxRotSpeed, xMaxRotAngle) */
    public void m_24960_(Entity entity, float yMax, float xMax) {
        wanted = entity;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
    }

    public void tick() {
        // With nothing wanted, the head keeps its angles; Minecraft resets the pitch to 0 each
        // tick.
        if (wanted == null) return;
        double dx = wanted.m_20185_() - mob.m_20185_(), dy = wanted.m_20188_() - mob.m_20188_(), dz = wanted.m_20189_() - mob.m_20189_();
        float yaw = (float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
        mob.f_20885_ = mob.f_20885_ + Mth.m_14036_(Mth.m_14177_(yaw - mob.f_20885_), -yMaxRotSpeed, yMaxRotSpeed);
        mob.m_146926_(mob.m_146909_() + Mth.m_14036_(Mth.m_14177_(pitch - mob.m_146909_()), -xMaxRotAngle, xMaxRotAngle));
        wanted = null;
    }
}
