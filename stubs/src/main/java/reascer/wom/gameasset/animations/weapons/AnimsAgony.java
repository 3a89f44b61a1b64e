// Stand-in for the wom add-on: the animations the mod names, each an accessor carrying its registry name.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class AnimsAgony {
    public static final AnimationAccessor<StaticAnimation> AGONY_AIR_ATTACK_1 = of("wom:agony_air_attack_1");
    public static final AnimationAccessor<StaticAnimation> AGONY_AIR_ATTACK_3 = of("wom:agony_air_attack_3");
}
