// Stand-in for the wom add-on: the animations the mod names, each an accessor carrying its registry name.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class AnimsHerrscher {
    public static final AnimationAccessor<StaticAnimation> HERRSCHER_GUARD = of("wom:herrscher_guard");
    public static final AnimationAccessor<StaticAnimation> HERRSCHER_GUARD_HIT = of("wom:herrscher_guard_hit");
}
