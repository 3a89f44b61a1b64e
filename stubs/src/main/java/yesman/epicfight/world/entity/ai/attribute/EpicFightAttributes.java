// Stand-in for Epic Fight: its attributes, registered into the attribute registry when first touched.
package yesman.epicfight.world.entity.ai.attribute;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.main.EpicFightStandIn;

public class EpicFightAttributes {
    public static final RegistryObject<Attribute> IMPACT = EpicFightStandIn.register(BuiltInRegistries.ATTRIBUTE, "epicfight:impact", new RangedAttribute("attribute.name.epicfight.impact", 0.5, 0.0, 1024.0));
    public static final RegistryObject<Attribute> MAX_STAMINA = EpicFightStandIn.register(BuiltInRegistries.ATTRIBUTE, "epicfight:max_stamina", new RangedAttribute("attribute.name.epicfight.max_stamina", 0.0, 0.0, 1024.0));
    public static final RegistryObject<Attribute> STAMINA_REGEN = EpicFightStandIn.register(BuiltInRegistries.ATTRIBUTE, "epicfight:stamina_regen", new RangedAttribute("attribute.name.epicfight.stamina_regen", 1.0, 0.0, 30.0));

    /** The entity's value of the attribute, or the fallback when it has none. */
    public static double valueOf(LivingEntity entity, Attribute attribute, double fallback) {
        return entity.m_21051_(attribute) != null ? entity.m_21133_(attribute) : fallback;
    }
}
