// Stand-in for Epic Fight: its damage type tags.
package yesman.epicfight.world.damagesource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class EpicFightDamageTypeTags {
    public static final TagKey<DamageType> BYPASS_DODGE = tag("epicfight:bypass_dodge");
    public static final TagKey<DamageType> GUARD_PUNCTURE = tag("epicfight:guard_puncture");
    public static final TagKey<DamageType> NO_STUN = tag("epicfight:no_stun");
    public static final TagKey<DamageType> NONE = tag("epicfight:none");
    public static final TagKey<DamageType> UNBLOCKALBE = tag("epicfight:unblockable");

    public static TagKey<DamageType> tag(String id) {
        return TagKey.m_203882_(DamageTypes.REGISTRY, new ResourceLocation(id));
    }
}
