// Stand-in for Epic Fight: its sound events, registered when first touched.
package yesman.epicfight.gameasset;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.main.EpicFightStandIn;

/**
 * Registers straight into the vanilla registry when the class is first touched, unlike Epic Fight,
 * which uses a Forge deferred register.
 */
public class EpicFightSounds {
    public static final RegistryObject<SoundEvent> BUZZ = sound("buzz");
    public static final RegistryObject<SoundEvent> CLASH = sound("clash");
    public static final RegistryObject<SoundEvent> ENTITY_MOVE = sound("entity_move");
    public static final RegistryObject<SoundEvent> NEUTRALIZE_MOBS = sound("neutralize_mobs");
    public static final RegistryObject<SoundEvent> SLAM_HEAVY = sound("slam_heavy");
    public static final RegistryObject<SoundEvent> WHOOSH_SHARP = sound("whoosh_sharp");

    private static RegistryObject<SoundEvent> sound(String name) {
        return EpicFightStandIn.register(BuiltInRegistries.SOUND_EVENT, "epicfight:" + name, SoundEvent.m_262824_(new ResourceLocation("epicfight", name)));
    }
}
