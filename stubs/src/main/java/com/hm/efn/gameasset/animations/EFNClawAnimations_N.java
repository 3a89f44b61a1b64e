// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNClawAnimations_N {
    public static final AnimationAccessor<StaticAnimation> NF_CLAW_AUTO1 = of("efn:nf_claw_auto1");
    public static final AnimationAccessor<StaticAnimation> NF_CLAW_AUTO3 = of("efn:nf_claw_auto3");
    public static final AnimationAccessor<StaticAnimation> NF_CLAW_DASH = of("efn:nf_claw_dash");
}
