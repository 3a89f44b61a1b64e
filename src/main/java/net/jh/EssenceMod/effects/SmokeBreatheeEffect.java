/*
 * Defines a beneficial mob effect with colour 0x3B3B3B whose m_6584_ override returns false for
 * every duration and amplifier.
 */
package net.jh.EssenceMod.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SmokeBreatheeEffect extends MobEffect {

    public SmokeBreatheeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3B3B3B);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }


}
