// Stand-in for Minecraft: a kind of status effect.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** category and colour only matter to screens, absent here */
    public MobEffect(MobEffectCategory category, int color) {
    }

    /** isDurationEffectTick: whether m_6742_ runs this tick */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public String toString() {
        return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(this));
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }
}
