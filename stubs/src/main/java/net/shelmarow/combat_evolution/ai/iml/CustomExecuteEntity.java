// Stand-in for Combat Evolution: an entity that decides whether and how it can be executed.
package net.shelmarow.combat_evolution.ai.iml;

import net.shelmarow.combat_evolution.execution.ExecutionTypeManager;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public interface CustomExecuteEntity {
    boolean canBeExecuted(LivingEntityPatch<?> executor);

    boolean canUseCustomType(LivingEntityPatch<?> executor, ExecutionTypeManager.Type type);

    ExecutionTypeManager.Type getExecutionType(LivingEntityPatch<?> executor, ExecutionTypeManager.Type type);
}
