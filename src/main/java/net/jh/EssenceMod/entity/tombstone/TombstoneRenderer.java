/*
 * Draws TombStoneEntity with a StoneModel baked from StoneModel.LAYER_LOCATION and the essence
 * stone texture. For each draw it pushes the pose and lifts the model by the entity's bobbing
 * offset plus 2. It then rotates 180 degrees about one axis and -90 degrees about another, scales
 * by 1.5, renders the model, and pops the pose.
 */
package net.jh.EssenceMod.entity.tombstone;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class TombstoneRenderer extends EntityRenderer<TombStoneEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("essence", "textures/entity/stone.png");

    private final StoneModel<TombStoneEntity> model;

    public TombstoneRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new StoneModel<>(context.m_174023_(StoneModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(TombStoneEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The push here and the pop at the end keep this translation, rotation and scale from
        // affecting anything drawn after this entity.
        poseStack.m_85836_();
        float bob = entity.getBobbingOffset(partialTick);
        // The 2.0 lift is added to the offset from getBobbingOffset, so the model moves between
        // 1.85 and 2.15 above the entity's position.
        poseStack.m_85837_(0.0D, bob + 2.0f, 0.0D);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        poseStack.m_85841_(1.5f, 1.5f, 1.5f);
        // The buffer is chosen through the model's m_103119_ with the texture from m_5478_, so
        // changing TEXTURE changes what is drawn here.
        VertexConsumer vertexConsumer = buffer.m_6299_(this.model.m_103119_(m_5478_(entity)));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull TombStoneEntity entity) {
        return TEXTURE;
    }
}
