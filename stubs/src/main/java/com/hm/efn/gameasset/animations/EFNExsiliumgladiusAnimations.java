// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNExsiliumgladiusAnimations {
    public static final AnimationAccessor<StaticAnimation> EXSILIUMGLADIUS_AAB = of("efn:exsiliumgladius_aab");
    public static final AnimationAccessor<StaticAnimation> EXSILIUMGLADIUS_AABB = of("efn:exsiliumgladius_aabb");
    public static final AnimationAccessor<StaticAnimation> EXSILIUMGLADIUS_ABBB = of("efn:exsiliumgladius_abbb");
}
