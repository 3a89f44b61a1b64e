// Stand-in for the epicfight_dd add-on: the animations the mod names, each an accessor carrying its registry name.
package net.epicfight_dd.gameasset.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class QoLMiscAnimations {
    public static final AnimationAccessor<StaticAnimation> BATTLE$TAFF_PARRIED = of("epicfight_dd:battle_taff_parried");
    public static final AnimationAccessor<StaticAnimation> GENERIC_DEATH_1 = of("epicfight_dd:generic_death_1");
    public static final AnimationAccessor<StaticAnimation> GENERIC_DEATH_3 = of("epicfight_dd:generic_death_3");
    public static final AnimationAccessor<StaticAnimation> WITHERING_DEMISE = of("epicfight_dd:withering_demise");
}
