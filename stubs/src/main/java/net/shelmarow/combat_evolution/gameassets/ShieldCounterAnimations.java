// Stand-in for Combat Evolution: the animations the mod names, each an accessor carrying its registry name.
package net.shelmarow.combat_evolution.gameassets;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class ShieldCounterAnimations {
    public static final AnimationAccessor<StaticAnimation> COUNTERED = of("combat_evolution:countered");
}
