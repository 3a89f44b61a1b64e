// Stand-in for the epicfight_dd add-on: the animations the mod names, each an accessor carrying its registry name.
package net.epicfight_dd.gameasset.animation;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

public class DawnDayAnimations {
    public static final AnimationAccessor<StaticAnimation> INCISURA_VITREA = of("epicfight_dd:incisura_vitrea");
    public static final AnimationAccessor<StaticAnimation> IRON_FIST_DASH = of("epicfight_dd:iron_fist_dash");
    public static final AnimationAccessor<StaticAnimation> NIGHT_RITUS_DAGGER_AUTO4 = of("epicfight_dd:night_ritus_dagger_auto4");
    public static final AnimationAccessor<StaticAnimation> POWERFUL_KICK = of("epicfight_dd:powerful_kick");
    public static final AnimationAccessor<StaticAnimation> SAW_AUTO1 = of("epicfight_dd:saw_auto1");
    public static final AnimationAccessor<StaticAnimation> SAW_AUTO2 = of("epicfight_dd:saw_auto2");
    public static final AnimationAccessor<StaticAnimation> SAW_AUTO3 = of("epicfight_dd:saw_auto3");
    public static final AnimationAccessor<StaticAnimation> SAW_AUTO4 = of("epicfight_dd:saw_auto4");
}
