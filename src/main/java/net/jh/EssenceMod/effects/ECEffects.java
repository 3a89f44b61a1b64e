/*
 * Registers the mod's mob effects through a Forge DeferredRegister in the "essence" namespace.
 * SMOKE_BREATH is built from SmokeBreatheeEffect::new only once registration runs, so register
 * must be called with the mod event bus.
 */
package net.jh.EssenceMod.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ECEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "essence");
    public static final RegistryObject<MobEffect> SMOKE_BREATH =
            EFFECTS.register("smoke_breath", SmokeBreatheeEffect::new);

    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
