// Stand-in for Minecraft: the vanilla effects the mod uses, registered by id.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x5A6C81);
    /** JUMP */
    public static final MobEffect f_19603_ = register("jump_boost", MobEffectCategory.BENEFICIAL, 0x22FF4C);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = register("resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    /** WITHER */
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 0x736156);
    /** LEVITATION */
    public static final MobEffect f_19620_ = register("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = register("slow_falling", MobEffectCategory.BENEFICIAL, 0xFFEFD1);
    /** DARKNESS */
    public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        // Every effect here is a plain MobEffect, so none acts per tick or changes attributes; in
        // Minecraft, wither deals damage and slowness slows.
        return Registry.m_122961_(BuiltInRegistries.MOB_EFFECT, id, new MobEffect(category, color));
    }
}
