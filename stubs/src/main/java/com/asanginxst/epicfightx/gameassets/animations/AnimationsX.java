// Stand-in for the epicfightx add-on: the animations the mod names, each an accessor carrying its registry name.
package com.asanginxst.epicfightx.gameassets.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class AnimationsX {
    public static final AnimationAccessor<StaticAnimation> BIPED_HIT_LONG = of("epicfightx:biped_hit_long");
    public static final AnimationAccessor<StaticAnimation> BIPED_HIT_SHORT = of("epicfightx:biped_hit_short");
    public static final AnimationAccessor<StaticAnimation> BIPED_KNOCKDOWN = of("epicfightx:biped_knockdown");
    public static final AnimationAccessor<StaticAnimation> BIPED_LANDING = of("epicfightx:biped_landing");
    public static final AnimationAccessor<StaticAnimation> BIPED_ROLL_BACKWARD = of("epicfightx:biped_roll_backward");
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_BACKWARD = of("epicfightx:biped_step_backward");
    public static final AnimationAccessor<StaticAnimation> BIPED_STEP_FORWARD = of("epicfightx:biped_step_forward");
    public static final AnimationAccessor<StaticAnimation> SWEEPING_EDGE = of("epicfightx:sweeping_edge");
    public static final AnimationAccessor<StaticAnimation> SWORD_DUAL_GUARD_HIT = of("epicfightx:sword_dual_guard_hit");
    public static final AnimationAccessor<StaticAnimation> TOOL_AUTO1 = of("epicfightx:tool_auto1");
    public static final AnimationAccessor<StaticAnimation> TOOL_AUTO2 = of("epicfightx:tool_auto2");
    public static final AnimationAccessor<StaticAnimation> TOOL_DASH = of("epicfightx:tool_dash");
}
