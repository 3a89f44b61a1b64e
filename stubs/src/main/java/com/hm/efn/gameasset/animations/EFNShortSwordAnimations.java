// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNShortSwordAnimations {
    public static final AnimationAccessor<StaticAnimation> NF_SHORTSWORD_AUTO3 = of("efn:nf_shortsword_auto3");
}
