// Stand-in for Combat Evolution: runs when a guarding mob takes a hit on its guard.
package net.shelmarow.combat_evolution.ai.event;

import java.util.function.BiConsumer;
import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public record GuardHitEvent(BiConsumer<MobPatch<?>, DamageSource> event) {
}
