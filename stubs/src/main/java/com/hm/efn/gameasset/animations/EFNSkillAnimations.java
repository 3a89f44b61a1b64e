// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNSkillAnimations {
    public static final AnimationAccessor<StaticAnimation> EFN_GUARD_ACTIVE_HIT3 = of("efn:efn_guard_active_hit3");
}
