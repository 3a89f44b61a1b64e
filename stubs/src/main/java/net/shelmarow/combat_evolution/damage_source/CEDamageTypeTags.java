// Stand-in for Combat Evolution: its damage type tags.
package net.shelmarow.combat_evolution.damage_source;

import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import yesman.epicfight.world.damagesource.EpicFightDamageTypeTags;

public class CEDamageTypeTags {
    public static final TagKey<DamageType> EXECUTION = EpicFightDamageTypeTags.tag("combat_evolution:execution");
    public static final TagKey<DamageType> EXECUTION_FINISHED = EpicFightDamageTypeTags.tag("combat_evolution:execution_finished");
}
