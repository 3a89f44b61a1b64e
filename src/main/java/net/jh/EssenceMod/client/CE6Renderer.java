/*
 * Draws the CE6 mob with a CM6 model baked from CM6.LAYER_LOCATION, a 0.5 shadow radius and an
 * armor layer over two humanoid armor models. Unlike the other CE renderers, it returns the stick
 * texture for every instance.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.entity.stick.CE6;
import net.jh.EssenceMod.entity.stick.CM6;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CE6Renderer extends HumanoidMobRenderer<CE6, CM6<CE6>> {
    /**
     * Points at stick.png rather than the custom_mob texture that the CE2, CE3 and CE4 renderers
     * share.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("essence", "textures/entity/stick.png");

    public CE6Renderer(EntityRendererProvider.Context context) {
        super(context, new CM6<>(context.m_174023_(CM6.LAYER_LOCATION)), 0.5F);
        this.m_115326_(new HumanoidArmorLayer(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
    }
    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull CE6 entity) {
        return TEXTURE;
    }
}
