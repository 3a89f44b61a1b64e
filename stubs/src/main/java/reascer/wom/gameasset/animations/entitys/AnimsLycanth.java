// Stand-in for the wom add-on: the animations the mod names, each an accessor carrying its registry name.
package reascer.wom.gameasset.animations.entitys;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class AnimsLycanth {
    public static final AnimationAccessor<StaticAnimation> LYCANTH_IDLE = of("wom:lycanth_idle");
}
