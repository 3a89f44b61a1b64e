// Stand-in for the womp add-on: the animations the mod names, each an accessor carrying its registry name.
package net.womp.gameasset.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

/**
 * Each accessor here wraps a blank animation from the stub AnimationManager that lasts one second
 * unless a test changes its length, whereas the add-on's own animations carry their loaded
 * keyframe data and their own lengths.
 */
public class WOMPAnimations {
    public static final AnimationAccessor<StaticAnimation> ANNIHILATE = of("womp:annihilate");
    public static final AnimationAccessor<StaticAnimation> EVIL_ODACHI_AIRSLASH = of("womp:evil_odachi_airslash");
    public static final AnimationAccessor<StaticAnimation> EVIL_ODACHI_BATTOJUTSO = of("womp:evil_odachi_battojutso");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_AIRSLASH = of("womp:greataxe_airslash");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_AUTO1 = of("womp:greataxe_dual_auto1");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_AUTO2 = of("womp:greataxe_dual_auto2");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_AUTO3 = of("womp:greataxe_dual_auto3");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_AUTO4 = of("womp:greataxe_dual_auto4");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_DASH = of("womp:greataxe_dual_dash");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_IDLE = of("womp:greataxe_dual_idle");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_RUN = of("womp:greataxe_dual_run");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_DUAL_WALK = of("womp:greataxe_dual_walk");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_ONEHAND_AUTO2 = of("womp:greataxe_onehand_auto2");
    public static final AnimationAccessor<StaticAnimation> GREATAXE_ONEHAND_DASH = of("womp:greataxe_onehand_dash");
    public static final AnimationAccessor<StaticAnimation> HOLLOW_GUARD_STANCE_AUTO2 = of("womp:hollow_guard_stance_auto2");
    public static final AnimationAccessor<StaticAnimation> HOLLOW_GUARD_STANCE_AUTO4 = of("womp:hollow_guard_stance_auto4");
    public static final AnimationAccessor<StaticAnimation> HOLLOW_GUARD_STANCE_DASH = of("womp:hollow_guard_stance_dash");
    public static final AnimationAccessor<StaticAnimation> RAAAHHHHH = of("womp:raaahhhhh");
}
