// Stand-in for the efn add-on: the animations the mod names, each an accessor carrying its registry name.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class EFNSwordAnimations {
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_AUTO1 = of("efn:nf_sword_auto1");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_AUTO2 = of("efn:nf_sword_auto2");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_AUTO3 = of("efn:nf_sword_auto3");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_IDLE = of("efn:nf_sword_idle");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_RUN = of("efn:nf_sword_run");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_SKILL_FIRST = of("efn:nf_sword_skill_first");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_SKILL_SECOND = of("efn:nf_sword_skill_second");
    public static final AnimationAccessor<StaticAnimation> NF_SWORD_WALK = of("efn:nf_sword_walk");
}
