// Stand-in for Forge: Forge's own registered things used here (the step height attribute).
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    static {
        // Registered at class load straight into the attribute registry, not through Forge's
        // registry events as in Forge.
        Registry.m_122961_(BuiltInRegistries.ATTRIBUTE, "forge:step_height_addition", new RangedAttribute("forge.step_height", 0.0, -512.0, 512.0));
    }

    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = RegistryObject.create(new ResourceLocation("forge", "step_height_addition"), BuiltInRegistries.ATTRIBUTE);
}
