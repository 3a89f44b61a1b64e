// Stand-in for Combat Evolution: runs before a counter; answering true cancels the counter.
package net.shelmarow.combat_evolution.ai.event;

import java.util.function.Function;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public record BeforeCounterEvent(Function<MobPatch<?>, Boolean> event) {
}
