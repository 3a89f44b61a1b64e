// Stand-in for Minecraft: what a particle is (its type, plus data for typed particles).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
