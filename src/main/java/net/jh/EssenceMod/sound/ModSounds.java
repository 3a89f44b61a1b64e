/*
 * Declares two sound events in the "essence" namespace through a deferred register, each with a
 * location matching its registry name, such as "essence:music.gun". The entries are created only
 * after register has been called with an event bus, which attaches SOUND_EVENTS to it.
 */
package net.jh.EssenceMod.sound;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "essence");


    public static final RegistryObject<SoundEvent> BOSS_GUNAGER_MUSIC = SOUND_EVENTS.register("music.gun", () -> SoundEvent.m_262824_(Objects.requireNonNull(ResourceLocation.m_135820_("essence:music.gun"))));
    public static final RegistryObject<SoundEvent> BOSS_GIANT_MUSIC = SOUND_EVENTS.register("music.giant", () -> SoundEvent.m_262824_(Objects.requireNonNull(ResourceLocation.m_135820_("essence:music.giant"))));

    /**
     * Must be called with the mod's event bus during setup, before the registry objects are used.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
