// Stand-in for Minecraft: draws a block state as a unit cube (24 vertices) into a buffer; air draws nothing.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private final ModelPart block = new ModelPart(List.of(new ModelPart.Cube(0, 0, 0, 0, 0, 16, 16, 16, 0, false, 64, 64)), Map.of());

    /** renderSingleBlock */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        renderSingleBlock(state, poseStack, buffer, light, overlay, ModelData.EMPTY, null);
    }

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, ModelData data, RenderType type) {
        // Any non-air state draws one fixed cube here; Minecraft draws the state's own model,
        // skipping invisible render shapes.
        if (state.m_60795_()) return;
        block.m_104306_(poseStack, buffer.m_6299_(type != null ? type : RenderType.m_110451_()), light, overlay);
    }
}
