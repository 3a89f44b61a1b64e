/*
 * Draws the obsidian projectile with ObsidianModel and the vanilla obsidian block texture. The
 * model is baked once in the constructor. Each frame the model is scaled up, lifted, spun by the
 * entity's rotationTick and drawn. The pose changes are then undone before the base renderer runs.
 */
package net.jh.EssenceMod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianModel;
import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianProjectile;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ObsidianRenderer extends EntityRenderer<ObsidianProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/block/obsidian.png");

    /**
     * Built once per renderer from the baked layer at ObsidianModel.LAYER_LOCATION and shared by
     * every obsidian projectile drawn.
     */
    protected final ObsidianModel<ObsidianProjectile> model;

    public ObsidianRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new ObsidianModel<>(context.m_174023_(ObsidianModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(ObsidianProjectile entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // Paired with the pop at 69, so the scale, lift and spins stay out of the base render call
        // and out of other entities.
        pose.m_85836_();

        float scale = 2.0F; // Scale up the model
        pose.m_85841_(scale, scale, scale);
        pose.m_85837_(0.0, 0.25, 0.0); // Lift slightly

        // Spin rotation
        float rot = entity.rotationTick + partialTick;
        // Adding partialTick to rotationTick smooths the spin between ticks. For example,
        // rotationTick 10 and partialTick 0.5 give rot 10.5 on this axis and 5.25 on the next.
        pose.m_252781_(Axis.f_252436_.m_252977_(rot));
        pose.m_252781_(Axis.f_252403_.m_252977_(rot * 0.5f)); // Slower Z-axis tumble

        // The render type comes from the model itself, using the same texture that the texture
        // getter returns.
        VertexConsumer vertexconsumer = buffer.m_6299_(this.model.m_103119_(TEXTURE));

        // Render the model
        this.model.m_7695_(pose, vertexconsumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        pose.m_85849_();
        // Called after the pop, so any name tag or extras from the parent are placed without the
        // scale and spin.
        super.m_7392_(entity, yaw, partialTick, pose, buffer, light);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull ObsidianProjectile entity) {
        return TEXTURE;
    }
}
