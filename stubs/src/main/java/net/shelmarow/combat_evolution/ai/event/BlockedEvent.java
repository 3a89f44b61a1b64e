// Stand-in for Combat Evolution: runs when the target guards the mob's hit; stopMove ends the move after it.
package net.shelmarow.combat_evolution.ai.event;

import java.util.function.BiConsumer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public record BlockedEvent(boolean stopMove, BiConsumer<MobPatch<?>, LivingEntityPatch<?>> event) {
}
