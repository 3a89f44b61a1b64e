// Stand-in for Epic Fight: its particle types, registered when first touched.
package yesman.epicfight.particle;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.main.EpicFightStandIn;

public class EpicFightParticles {
    public static final RegistryObject<HitParticleType> HIT_BLUNT = EpicFightStandIn.register(BuiltInRegistries.PARTICLE_TYPE, "epicfight:blunt", new HitParticleType());
}
