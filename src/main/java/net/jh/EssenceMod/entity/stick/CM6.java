/*
 * Provides a humanoid model for CustomEntity subtypes, registered under layer location
 * essence:custom_model with layer name main. createBodyLayer builds the humanoid mesh with
 * CubeDeformation.f_171458_ and a 0.6 offset on a 64 by 64 texture.
 */
package net.jh.EssenceMod.entity.stick;

import net.jh.EssenceMod.entity.CustomEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * 自定义实体使用的人形模型，继承自 Minecraft 原版的 HumanoidModel。
 */
public class CM6<T extends CustomEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("essence", "custom_model"),
            "main"
    );

    public CM6(ModelPart root) {
        super(root);
    }

    /**
     * The 64 by 64 size given here must match the dimensions of the texture the model is drawn
     * with, since UV coordinates are laid out against it.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.6F);
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
