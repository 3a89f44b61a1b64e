/*
 * Draws CustomEntity as a humanoid mob, using a CustomModel baked from its own layer and a 0.5
 * shadow radius. An armor layer is built on two vanilla humanoid armor models, and the fixed
 * custom_mob texture is returned for every instance.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.entity.CustomEntity;
import net.jh.EssenceMod.entity.CustomModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

// Entity Renderer
public class CustomRenderer extends HumanoidMobRenderer<CustomEntity, CustomModel<CustomEntity>> {
    /**
     * The same path is shared with the CE2, CE3 and CE4 renderers.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("essence", "textures/entity/custom_mob.png");

    public CustomRenderer(EntityRendererProvider.Context context) {
        // The model is baked here from CustomModel.LAYER_LOCATION, so that layer must already be
        // defined when renderers are built.
        super(context, new CustomModel<>(context.m_174023_(CustomModel.LAYER_LOCATION)), 0.5F);
        // Add armor layer
        this.m_115326_(new HumanoidArmorLayer(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull CustomEntity entity) {
        return TEXTURE;
    }
}
