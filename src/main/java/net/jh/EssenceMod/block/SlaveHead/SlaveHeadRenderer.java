package net.jh.EssenceMod.block.SlaveHead;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Draws the slave head block at its block entity, head-sized: half a block on each side, centred
 * on the block's floor.
 */
public class SlaveHeadRenderer implements BlockEntityRenderer<SlaveHeadBlockEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public SlaveHeadRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(SlaveHeadBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // The pose starts at the block's corner. Moving by a quarter block before halving the
        // size puts the 0.5-block head in the middle of the floor.
        poseStack.m_85837_(0.25D, 0.0D, 0.25D);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        blockRenderer.m_110912_(blockEntity.m_58900_(), poseStack, buffer, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
