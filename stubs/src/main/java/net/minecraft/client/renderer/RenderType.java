// Stand-in for Minecraft: a render type, named with the texture it draws; the key of a buffer in a MultiBufferSource.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public record RenderType(String name, ResourceLocation texture) {
    /** solid (blocks) */
    public static RenderType m_110451_() {
        return new RenderType("solid", InventoryMenu.f_39692_);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) {
        return new RenderType("armor_cutout_no_cull", texture);
    }
}
