/*
 * Draws the CE2 mob as a humanoid, using a CM2 model baked from CM2.LAYER_LOCATION and a 0.5
 * shadow radius. An armor layer built on two vanilla humanoid armor models draws the armour the
 * mob wears. Every CE2 gets the same custom_mob texture.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.entity.CE2;
import net.jh.EssenceMod.entity.CM2;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CE2Renderer extends HumanoidMobRenderer<CE2, CM2<CE2>> {
/**
 * The same texture path is used by CE3Renderer, CE4Renderer and CustomRenderer, so these mobs
 * differ only by their models.
 */
private static final ResourceLocation TEXTURE =
        ResourceLocation.fromNamespaceAndPath("essence", "textures/entity/custom_mob.png");

public CE2Renderer(EntityRendererProvider.Context context) {
    super(context, new CM2<>(context.m_174023_(CM2.LAYER_LOCATION)), 0.5F);
    this.m_115326_(new HumanoidArmorLayer(this,
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
            new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
            context.m_266367_()));
}

@Override
public @NotNull ResourceLocation m_5478_(@NotNull CE2 entity) {
    return TEXTURE;
}
}
