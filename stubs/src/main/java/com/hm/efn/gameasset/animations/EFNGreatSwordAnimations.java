// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNGreatSwordAnimations {
    public static final AnimationAccessor<StaticAnimation> NG_GREATSWORD_AIRSLASH_NEW = of("efn:ng_greatsword_airslash_new");
}
