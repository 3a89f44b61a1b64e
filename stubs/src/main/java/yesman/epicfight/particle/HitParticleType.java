// Stand-in for Epic Fight: a hit particle placed from two entities (sent to the level, which records it).
package yesman.epicfight.particle;

import java.util.function.BiFunction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class HitParticleType extends SimpleParticleType {
    /** In front of the first entity's eyes, half its width toward the second. */
    public static final BiFunction<Entity, Entity, Vec3> FRONT_OF_EYES = (entity, other) -> other == null ? entity.m_146892_()
            : entity.m_146892_().m_82549_(other.m_146892_().m_82546_(entity.m_146892_()).m_82541_().m_82490_(entity.m_20205_() * 0.5));
    public static final BiFunction<Entity, Entity, Vec3> ZERO = (entity, other) -> Vec3.f_82478_;

    public void spawnParticleWithArgument(ServerLevel level, BiFunction<Entity, Entity, Vec3> position, BiFunction<Entity, Entity, Vec3> argument, Entity entity, Entity other) {
        Vec3 pos = position.apply(entity, other), arg = argument.apply(entity, other);
        level.m_8767_(this, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, arg.f_82479_, arg.f_82480_, arg.f_82481_, 1.0);
    }
}
