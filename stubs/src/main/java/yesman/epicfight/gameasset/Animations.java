// Stand-in for Epic Fight: the animations the mod names, each an accessor carrying its registry name.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class Animations {
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_BACKWARD = of("epicfight:biped_step_backward");
    public static final AnimationAccessor<StaticAnimation> BIPED_WALK_TWOHAND = of("epicfight:biped_walk_twohand");
    public static final AnimationAccessor<StaticAnimation> SWORD_DUAL_GUARD = of("epicfight:sword_dual_guard");
    public static final AnimationAccessor<StaticAnimation> SWORD_DUAL_GUARD_HIT = of("epicfight:sword_dual_guard_hit");
}
