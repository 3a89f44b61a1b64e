// Stand-in for Combat Evolution: switches a mob's current behaviour by root and behaviour name.
package net.shelmarow.combat_evolution.ai.util;

import net.shelmarow.combat_evolution.ai.CEHumanoidPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class BehaviorUtils {
    /** Starts the named first behaviour of the named root; a root on cooldown only when forced. */
    public static void changeCurrentBehavior(MobPatch<?> patch, String rootName, String behaviorName, boolean force) {
        if (patch instanceof CEHumanoidPatch<?> ce) ce.changeBehavior(rootName, behaviorName, force);
    }
}
