// Stand-in for Combat Evolution: its effects, registered when first touched.
package net.shelmarow.combat_evolution.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.main.EpicFightStandIn;

public class CEMobEffects {
    public static final RegistryObject<MobEffect> FULL_STUN_IMMUNITY = effect("full_stun_immunity");
    public static final RegistryObject<MobEffect> BYPASS_GUARD_EFFECT = effect("bypass_guard_effect");
    public static final RegistryObject<MobEffect> BYPASS_DODGE_EFFECT = effect("bypass_dodge");

    private static RegistryObject<MobEffect> effect(String name) {
        return EpicFightStandIn.register(BuiltInRegistries.MOB_EFFECT, "combat_evolution:" + name, new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF) {
        });
    }
}
