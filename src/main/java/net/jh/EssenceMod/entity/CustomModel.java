package net.jh.EssenceMod.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The humanoid model of the custom mob. Its layer is the one CM2, CM3, CM4 and CM6 bake too, and
 * this class is the only one that registers it.
 */
public class CustomModel<T extends CustomEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("essence", "custom_model"), "main");

    public CustomModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The same humanoid mesh as CM2: no deformation, raised by 0.6, on a 64x64 texture.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.6F);
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
