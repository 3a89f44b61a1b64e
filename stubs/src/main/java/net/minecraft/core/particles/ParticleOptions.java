// Stand-in for Minecraft: what a particle is (a simple type itself, or a type with data).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
