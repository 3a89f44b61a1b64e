// Stand-in for Combat Evolution: forced executions, recorded; the execution hit carries the EXECUTION tag.
package net.shelmarow.combat_evolution.execution;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.shelmarow.combat_evolution.ai.iml.CustomExecuteEntity;
import net.shelmarow.combat_evolution.damage_source.CEDamageTypeTags;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class ExecutionHandler {
    public record Execution(LivingEntity executor, LivingEntity target, ExecutionTypeManager.Type type, boolean flag) {
    }

    public static final List<Execution> EXECUTIONS = new ArrayList<>();

    /** Starts when the target is alive and, if it decides, lets itself be executed; the hit deals the executor's attack damage (1 when it has none). */
    public static boolean entityForceExecute(LivingEntity executor, LivingEntity target, boolean flag) {
        if (!target.m_6084_()) return false;
        ExecutionTypeManager.Type type = ExecutionTypeManager.DEFAULT;
        LivingEntityPatch<?> executorPatch = EpicFightCapabilities.getEntityPatch(executor, LivingEntityPatch.class);
        if (EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class) instanceof CustomExecuteEntity custom) {
            if (!custom.canBeExecuted(executorPatch)) return false;
            type = custom.getExecutionType(executorPatch, type);
        }
        EXECUTIONS.add(new Execution(executor, target, type, flag));
        target.m_6469_(new EpicFightDamageSource(executor.m_269291_().m_269333_(executor)).addTag(CEDamageTypeTags.EXECUTION), (float) EpicFightAttributes.valueOf(executor, Attributes.f_22281_, 1.0));
        return true;
    }
}
