/*
 * Holds three entity renderers for ability entities. BigBlockEntity and RisingBlockEntity are
 * drawn as the block state they carry, and RisingSpikeEntity as a textured RisingSpikeModel. Each
 * render pushes a pose, applies its own scale and offsets, draws, then pops. Only after the pop
 * does it call the base renderer, so the base work sees the untransformed pose. The block
 * renderers take a BlockRenderDispatcher from the provider context and report
 * InventoryMenu.f_39692_ as their texture.
 */
package net.jh.EssenceMod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.jh.EssenceMod.entity.abilities.BlockE.BigBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

public class BigBlockRenderer extends EntityRenderer<BigBlockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public BigBlockRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(BigBlockEntity entity, float entityYaw, float partialTick, PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Scale is applied before the -0.5 shift, so the shift is in scaled units: with scale 3
        // the block spans 3 blocks, is centred on the entity in X and Z, and sits with its base at
        // the entity's feet.
        float scale = entity.getScale();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);

        if (!entity.isFired()) {
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
        }

        BlockState state = entity.getBlockState();
        blockRenderer.m_110912_(state, poseStack, buffer, packedLight, OverlayTexture.f_118083_);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull BigBlockEntity entity) {
        return InventoryMenu.f_39692_;
    }

    /**
     * Draws the carried block without scaling, centred on the entity in X and Z, through the
     * renderSingleBlock overload that takes ModelData.EMPTY and a null last argument.
     */
    public static class RisingBlockRenderer extends EntityRenderer<RisingBlockEntity> {
        private final BlockRenderDispatcher blockRenderer;

        public RisingBlockRenderer(EntityRendererProvider.Context context) {
            super(context);
            this.blockRenderer = context.m_234597_();
        }

        @Override
        public void m_7392_(RisingBlockEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight) {
            poseStack.m_85836_();

            poseStack.m_85837_(-0.5D, 0.0D, -0.5D);

            BlockState state = entity.getBlockState();
            blockRenderer.renderSingleBlock(state, poseStack, buffer, packedLight,
                    OverlayTexture.f_118083_, ModelData.EMPTY, null);

            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }

        @Override
        public @NotNull ResourceLocation m_5478_(@NotNull RisingBlockEntity entity) {
            return InventoryMenu.f_39692_;
        }
    }

    public static class RisingSpikeRenderer extends EntityRenderer<RisingSpikeEntity> {
        /**
         * The texture lives in the essence namespace and is returned for every spike; it also
         * selects the model's render type in m_7392_.
         */
        private static final ResourceLocation TEXTURE = new ResourceLocation("essence", "textures/entity/rising_spike.png");
        private final RisingSpikeModel<RisingSpikeEntity> model;

        public RisingSpikeRenderer(EntityRendererProvider.Context context) {
            super(context);
            this.model = new RisingSpikeModel<>(context.m_174023_(RisingSpikeModel.LAYER_LOCATION));
        }

        @Override
        public void m_7392_(@NotNull RisingSpikeEntity entity, float entityYaw, float partialTick,
                           @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
            // Because stateTimer is compared with <=, the spike first appears once stateTimer
            // exceeds getDelayTicks(); with a delay of 10, nothing is drawn until stateTimer
            // reaches 11.
            if (entity.stateTimer <= entity.getDelayTicks() || entity.getCurrentState() == 0) {
                return;  // Nothing drawn during the delay or in state 0
            }

            poseStack.m_85836_();

            float scale = 2.0F;
            // Y is scaled by 3 and X and Z by 2, so the model is stretched upward; the 180-degree
            // turn about Axis.f_252403_ and the -1.5 shift that follow both act in this scaled
            // frame.
            poseStack.m_85841_(scale, scale + 1.0F, scale);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180F));
            poseStack.m_85837_(0.0D, -1.5D, 0.0D);

            // The vertex consumer comes from the model's render type for this renderer's own
            // texture, so changing TEXTURE changes what the spike looks like.
            VertexConsumer vertexConsumer = bufferSource.m_6299_(model.m_103119_(m_5478_(entity)));
            // All four colour factors are 1.0, so the model is drawn untinted and fully opaque.
            model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

            poseStack.m_85849_();
            super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        }

        @Override
        public @NotNull ResourceLocation m_5478_(@NotNull RisingSpikeEntity entity) {
            return TEXTURE;
        }
    }
}
