/*
 * Draws the CE4 mob as a humanoid with a CM4 model, a 0.5 shadow radius and an armor layer. The
 * armor layer is built from the two humanoid armor layers in ModelLayers and the context's
 * m_266367_ value. One fixed custom_mob texture is returned for every CE4.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.entity.CE4;
import net.jh.EssenceMod.entity.CM4;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CE4Renderer extends HumanoidMobRenderer<CE4, CM4<CE4>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("essence", "textures/entity/custom_mob.png");

    public CE4Renderer(EntityRendererProvider.Context context) {
        // CM4 is baked from CM4.LAYER_LOCATION when the renderer is constructed, so that layer
        // definition must exist by then.
        super(context, new CM4<>(context.m_174023_(CM4.LAYER_LOCATION)), 0.5F);
        this.m_115326_(new HumanoidArmorLayer(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
    }
    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull CE4 entity) {
        return TEXTURE;
    }
}
