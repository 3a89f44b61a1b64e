// Stand-in for Combat Evolution: stamina and play-speed helpers over a patch.
package net.shelmarow.combat_evolution.ai.util;

import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import net.shelmarow.combat_evolution.ai.StaminaStatus;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class CEPatchUtils {
    public static StaminaStatus getStaminaStatus(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.staminaStatus : StaminaStatus.COMMON;
    }

    public static float getMaxStamina(LivingEntityPatch<?> patch) {
        return patch instanceof CEHumanoidPatch<?> ce ? ce.getMaxStamina() : patch instanceof PlayerPatch<?> player ? player.getMaxStamina() : 0;
    }

    public static void setPlaySpeed(LivingEntityPatch<?> patch, float speed) {
        patch.playSpeed = speed;
    }
}
