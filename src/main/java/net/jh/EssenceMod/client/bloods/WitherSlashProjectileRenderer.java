/*
 * Renders a wither slash as one flat textured quad built by hand, with no model. It rotates the
 * quad to the entity's interpolated facing plus its own slash roll. It sizes the quad from the
 * entity's length and fades it out over the last part of its life. The quad is never
 * frustum-culled, and its four corners go through the shared vertex helper.
 */
package net.jh.EssenceMod.client.bloods;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.jh.EssenceMod.entity.abilities.Wslash.WitherSlashProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class WitherSlashProjectileRenderer extends EntityRenderer<WitherSlashProjectile> {

    private static final ResourceLocation SLASH_TEXTURE =
            new ResourceLocation("essence", "textures/entity/wither_slash.png");

    private static final float WIDTH = 1.6f;

    public WitherSlashProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returning true skips frustum culling, so a slash whose box is off-screen but whose large
     * quad reaches into view still draws.
     */
    @Override
    public boolean m_5523_(@Nonnull WitherSlashProjectile entity, @Nonnull Frustum frustum,
                                double camX, double camY, double camZ) {
        return true; // Always render slashes
    }

    @Override
    public void m_7392_(@Nonnull WitherSlashProjectile entity, float entityYaw, float partialTicks,
                       @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource buffer, int packedLight) {

        poseStack.m_85836_();

        // Interpolate rotation
        float yRot = Mth.m_14189_(partialTicks, entity.f_19859_, entity.m_146908_());
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw is applied as 180 minus yRot, and the extra 90-degree turn at 248 sets the quad
        // edge-on to the direction of travel. Dropping either one changes which way the slash
        // faces.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));
        // The entity's own slash roll is applied after yaw and pitch, so it spins the quad about
        // its travel axis.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.getSlashRotation()));

        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));

        // Fade out alpha
        float progress = entity.getLifeProgress(partialTicks);
        float fadeStart = 0.7f;
        float alphaF;
        // Alpha holds at full until 70% of life, then falls linearly to zero at 100%. For example,
        // progress 0.85 gives 1 - 0.15 / 0.3 = 0.5, which becomes alpha 127.
        if (progress < fadeStart) {
            alphaF = 1.0f;
        } else {
            alphaF = 1.0f - (progress - fadeStart) / (1.0f - fadeStart);
        }
        // The clamp keeps alpha between 0 and 255 even if progress runs past 1 or below 0.
        int alpha = (int) (Mth.m_14036_(alphaF, 0.0f, 1.0f) * 255);

        // Get vertex consumer with proper render type for alpha
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(m_5478_(entity)));

        // Captured after all the rotations, so each vertex is transformed by the full slash
        // orientation.
        var pose = poseStack.m_85850_().m_252922_();
        var normal = poseStack.m_85850_().m_252943_();

        // Width is a fixed fraction of the length. A length of 2.2 gives a width of 1.6, so the
        // quad spans x from -0.8 to 0.8 and y from -1.1 to 1.1.
        float currentWidth = entity.getLength() * 0.727272727f;

        float halfWidth = currentWidth / 2f;
        float halfHeight = entity.getLength() / 2f;


        // Solid flat quad
        vertex(vertexConsumer, pose, normal, -halfWidth, -halfHeight, 0.0f, 1.0f, alpha, packedLight);
        // Corners run around the quad in order, with v = 1 at the bottom and v = 0 at the top, so
        // the texture sits upright and fills the quad exactly once.
        vertex(vertexConsumer, pose, normal, halfWidth, -halfHeight, 1.0f, 1.0f, alpha, packedLight);
        vertex(vertexConsumer, pose, normal,  halfWidth, halfHeight, 1.0f, 0.0f, alpha, packedLight);
        vertex(vertexConsumer, pose, normal,-halfWidth,  halfHeight, 0.0f, 0.0f, alpha, packedLight);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Emits one corner in the quad's local plane at z = 0. It is always white tinted with the
     * given alpha, has no overlay, and uses a fixed (0, 1, 0) normal, so lighting does not change
     * with the slash's facing.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                               float x, float y, float u, float v, int alpha, int packedLight) {
        consumer.m_252986_(pose, x, y, 0.0f)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0f, 1.0f, 0.0f)
                .m_5752_();
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull WitherSlashProjectile entity) {
        return SLASH_TEXTURE;
    }
}
