// Stand-in for Combat Evolution: runs when the mob's hit lands on an entity during the move.
package net.shelmarow.combat_evolution.ai.event;

import java.util.function.BiConsumer;
import net.minecraft.world.entity.Entity;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public record HitEvent(BiConsumer<MobPatch<?>, Entity> event) {
}
