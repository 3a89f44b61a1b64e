// Stand-in for the wom add-on: the animations the mod names, each an accessor carrying its registry name.
package reascer.wom.gameasset;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

/**
 * These accessors wrap blank one-second animations, not the add-on's loaded animation data.
 */
public class WOMAnimations {
    public static final AnimationAccessor<StaticAnimation> DODGEMASTER_BACKWARD = of("wom:dodgemaster_backward");
    public static final AnimationAccessor<StaticAnimation> TORMENT_AIRSLAM = of("wom:torment_airslam");
    public static final AnimationAccessor<StaticAnimation> TORMENT_BERSERK_AIRSLAM = of("wom:torment_berserk_airslam");
    public static final AnimationAccessor<StaticAnimation> TORMENT_BERSERK_CONVERT = of("wom:torment_berserk_convert");
    public static final AnimationAccessor<StaticAnimation> TORMENT_BERSERK_DASH = of("wom:torment_berserk_dash");
}
