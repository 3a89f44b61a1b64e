// Stand-in for Minecraft: the vanilla particle kinds the mod names, registered under their ids (the f_175xxx ids guessed from use).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers these particle kinds in the built-in particle registry when the class initialises,
 * whereas Minecraft's class registers every vanilla particle kind.
 */
public class ParticleTypes {
    /**
     * Minecraft gives this type a deserializer and a codec for its block state data, but this
     * stub's type has neither.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>());
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame", new SimpleParticleType());
    public static final SimpleParticleType f_123746_ = register("soul", new SimpleParticleType());
    public static final SimpleParticleType f_123748_ = register("happy_villager", new SimpleParticleType());
    public static final SimpleParticleType f_123755_ = register("large_smoke", new SimpleParticleType());
    public static final SimpleParticleType f_123759_ = register("poof", new SimpleParticleType());
    public static final SimpleParticleType f_123760_ = register("portal", new SimpleParticleType());
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType());
    public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", new SimpleParticleType());
    public static final SimpleParticleType f_123789_ = register("reverse_portal", new SimpleParticleType());
    public static final SimpleParticleType f_123790_ = register("white_ash", new SimpleParticleType());
    public static final SimpleParticleType f_123799_ = register("dragon_breath", new SimpleParticleType());
    public static final SimpleParticleType f_123810_ = register("end_rod", new SimpleParticleType());
    public static final SimpleParticleType f_123812_ = register("explosion_emitter", new SimpleParticleType());
    public static final SimpleParticleType f_123813_ = register("explosion", new SimpleParticleType());
    public static final SimpleParticleType f_175830_ = register("glow", new SimpleParticleType());
    public static final SimpleParticleType f_175833_ = register("electric_spark", new SimpleParticleType());
    public static final SimpleParticleType f_175834_ = register("small_flame", new SimpleParticleType());

    private static <T extends ParticleType<?>> T register(String id, T type) {
        return Registry.m_122961_(BuiltInRegistries.PARTICLE_TYPE, id, type);
    }
}
