// Stand-in for Combat Evolution: its warning particle types, registered when first touched.
package net.shelmarow.combat_evolution.client.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.main.EpicFightStandIn;

public class CEParticles {
    public static final RegistryObject<SimpleParticleType> BYPASS_GUARD_WARNING = EpicFightStandIn.register(BuiltInRegistries.PARTICLE_TYPE, "combat_evolution:bypass_guard_warning", new SimpleParticleType());
    public static final RegistryObject<SimpleParticleType> BYPASS_DODGE_WARNING = EpicFightStandIn.register(BuiltInRegistries.PARTICLE_TYPE, "combat_evolution:bypass_dodge_warning", new SimpleParticleType());
}
