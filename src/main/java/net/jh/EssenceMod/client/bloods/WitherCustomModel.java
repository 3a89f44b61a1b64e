package net.jh.EssenceMod.client.bloods;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * The smoke ball: a small core inside a larger shell, both centred on the projectile. They turn
 * at different rates, so the smoke seems to churn while it flies.
 */
public class WitherCustomModel extends EntityModel<SmokeHomingProjectile> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("essence", "wither_smoke"), "main");

    private final ModelPart core;
    private final ModelPart shell;

    public WitherCustomModel(ModelPart root) {
        this.core = root.m_171324_("core");
        this.shell = root.m_171324_("shell");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The core's box unfolds to 32x16 at (0, 0); the shell's to 48x24 at (0, 16). Both fit the
        // 64x64 textures the renderer switches between.
        partdefinition.m_171599_("core", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

        partdefinition.m_171599_("shell", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-6.0F, -6.0F, -6.0F, 12.0F, 12.0F, 12.0F, new CubeDeformation(0.0F)), PartPose.f_171404_);

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    @Override
    public void m_6973_(SmokeHomingProjectile entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Angles in radians from the fractional age: the core turns 0.25 per tick about Y, the
        // shell the other way at 0.15 while it tumbles about X at 0.1.
        core.f_104204_ = ageInTicks * 0.25F;
        shell.f_104204_ = -ageInTicks * 0.15F;
        shell.f_104203_ = ageInTicks * 0.1F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        core.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        shell.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
