// Stand-in for Minecraft: draws a mob with a humanoid model, posed from the entity, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected final M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    /** The shadow radius is for the screen's shadow, which is not drawn here. */
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderHumanoid(entity, f_115290_, f_115291_, m_5478_(entity), partialTick, poseStack, buffer, packedLight);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** Turns to the body's yaw, flips into model space (y down, feet 1.5 blocks below), poses the model, draws it, then the layers. */
    public static <E extends LivingEntity, N extends HumanoidModel<E>> void renderHumanoid(E entity, N model, List<RenderLayer<E, N>> layers, ResourceLocation texture,
                                                                                      float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        poseStack.m_85836_();
        // Body yaw, head yaw and pitch are read without blending by partialTick here; Minecraft
        // interpolates them from the previous tick's values.
        float bodyYaw = entity.f_20883_;
        float netHeadYaw = Mth.m_14177_(entity.m_146908_() - bodyYaw);
        float headPitch = entity.m_146909_();
        float age = entity.f_19797_ + partialTick;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        // Limb swing and its amount are fixed at zero here, so limbs never swing; Minecraft
        // derives both from the walk animation.
        model.m_6973_(entity, 0.0F, 0.0F, age, netHeadYaw, headPitch);
        model.m_7695_(poseStack, buffer.m_6299_(model.m_103119_(texture)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<E, N> layer : layers) layer.m_6494_(poseStack, buffer, light, entity, 0.0F, 0.0F, partialTick, age, netHeadYaw, headPitch);
        poseStack.m_85849_();
    }
}
