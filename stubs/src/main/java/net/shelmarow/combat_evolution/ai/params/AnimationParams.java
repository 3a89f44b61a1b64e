// Stand-in for Combat Evolution: how a move's animation plays and hits.
package net.shelmarow.combat_evolution.ai.params;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import yesman.epicfight.world.damagesource.StunType;

public class AnimationParams {
    public float playSpeed = 1.0F, transitionTime, damageMultiplier = 1.0F, impactMultiplier = 1.0F, armorNegationMultiplier = 1.0F;
    public Set<TagKey<DamageType>> damageSource = Set.of();
    public StunType stunType;

    public AnimationParams playSpeed(float v) {
        playSpeed = v;
        return this;
    }

    public AnimationParams transitionTime(float v) {
        transitionTime = v;
        return this;
    }

    public AnimationParams damageMultiplier(float v) {
        damageMultiplier = v;
        return this;
    }

    public AnimationParams impactMultiplier(float v) {
        impactMultiplier = v;
        return this;
    }

    public AnimationParams armorNegationMultiplier(float v) {
        armorNegationMultiplier = v;
        return this;
    }

    public AnimationParams damageSource(Set<TagKey<DamageType>> tags) {
        damageSource = tags;
        return this;
    }

    public AnimationParams stunType(StunType v) {
        stunType = v;
        return this;
    }
}
