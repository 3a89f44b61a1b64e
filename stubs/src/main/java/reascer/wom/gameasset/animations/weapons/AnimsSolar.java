// Stand-in for the wom add-on: the animations the mod names, each an accessor carrying its registry name.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.StaticAnimation;

import static yesman.epicfight.api.animation.AnimationManager.of;

/**
 * These accessors wrap blank one-second animations, not the add-on's loaded animation data.
 */
public class AnimsSolar {
    public static final AnimationAccessor<StaticAnimation> SOLAR_AUTO_1_POLVORA = of("wom:solar_auto_1_polvora");
    public static final AnimationAccessor<StaticAnimation> SOLAR_AUTO_2 = of("wom:solar_auto_2");
    public static final AnimationAccessor<StaticAnimation> SOLAR_AUTO_2_POLVORA = of("wom:solar_auto_2_polvora");
    public static final AnimationAccessor<StaticAnimation> SOLAR_AUTO_3_POLVORA = of("wom:solar_auto_3_polvora");
    public static final AnimationAccessor<StaticAnimation> SOLAR_AUTO_4_POLVORA = of("wom:solar_auto_4_polvora");
    public static final AnimationAccessor<StaticAnimation> SOLAR_BRASERO_INFIERNO = of("wom:solar_brasero_infierno");
    public static final AnimationAccessor<StaticAnimation> SOLAR_OBSCURIDAD_IMPACTO = of("wom:solar_obscuridad_impacto");
}
