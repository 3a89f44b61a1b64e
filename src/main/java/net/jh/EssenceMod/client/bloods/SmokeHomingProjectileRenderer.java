/*
 * Draws the homing smoke projectile with WitherCustomModel. It faces the model along the entity's
 * interpolated yaw and pitch and animates it by the entity's fractional age. The texture is chosen
 * per entity from its attack type. The pose is pushed and popped around the model draw, so the
 * base renderer sees the untouched stack.
 */
package net.jh.EssenceMod.client.bloods;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SmokeHomingProjectileRenderer extends EntityRenderer<SmokeHomingProjectile> {

    /**
     * Default texture, used for attack type 1 and for any value other than 2 or 3.
     */
    private static final ResourceLocation WITHER_TEXTURE =
            new ResourceLocation("essence", "textures/entity/breathe.png");
    private static final ResourceLocation FIRE_TEXTURE =
            new ResourceLocation("essence", "textures/entity/fired.png");
    /**
     * The soul-fire variant reuses the vanilla echo shard item image rather than a mod texture.
     */
    private static final ResourceLocation SOUL_FIRE_TEXTURE =
            new ResourceLocation("minecraft", "textures/item/echo_shard.png");

    private final WitherCustomModel model;

    public SmokeHomingProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new WitherCustomModel(context.m_174023_(WitherCustomModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(@Nonnull SmokeHomingProjectile entity, float entityYaw, float partialTicks,
                       @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Blends last tick's yaw with the current one by partialTicks. For example, previous 10,
        // current 20 and partial 0.25 give 12.5, so the projectile turns smoothly between ticks.
        float interpYaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float interpPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(interpPitch));

        ResourceLocation texture = m_5478_(entity);
        // Built from the per-entity texture each frame, so a change in attack type shows up at
        // once.
        RenderType renderType = RenderType.m_110458_(texture);
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        // Fractional age, for example 40 ticks plus 0.3 gives 40.3, passed to the model before the
        // draw so its animation matches this frame.
        float ageInTicks = entity.f_19797_ + partialTicks;
        model.m_6973_(entity, 0, 0, ageInTicks, 0, 0);

        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull SmokeHomingProjectile entity) {
        // Attack type 2 gives FIRE_TEXTURE and 3 gives SOUL_FIRE_TEXTURE. Any other value,
        // including 1 or an unexpected 0, falls back to the wither texture.
        return switch (entity.getAttackType()) {
            case 2 -> FIRE_TEXTURE;
            case 3 -> SOUL_FIRE_TEXTURE;
            default -> WITHER_TEXTURE;
        };
    }
}
