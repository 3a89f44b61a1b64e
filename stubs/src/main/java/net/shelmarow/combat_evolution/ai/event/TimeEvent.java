// Stand-in for Combat Evolution: runs once when the move's time (seconds x play speed) passes its time.
package net.shelmarow.combat_evolution.ai.event;

import java.util.function.Consumer;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public record TimeEvent(float time, Consumer<MobPatch<?>> event) {
}
