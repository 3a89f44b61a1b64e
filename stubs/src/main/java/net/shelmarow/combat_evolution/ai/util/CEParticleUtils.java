// Stand-in for Combat Evolution: warning particles over an entity (sent to its server level, which records them).
package net.shelmarow.combat_evolution.ai.util;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class CEParticleUtils {
    public static void spawnWarningParticle(SimpleParticleType particle, LivingEntity entity, Vec3 offset) {
        if (entity != null && entity.m_9236_() instanceof ServerLevel level)
            level.m_8767_(particle, entity.m_20185_() + offset.f_82479_, entity.m_20186_() + offset.f_82480_, entity.m_20189_() + offset.f_82481_, 1, 0, 0, 0, 0);
    }
}
