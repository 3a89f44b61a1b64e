/*
 * Renders one entity of every type registered under the essence namespace and fails with the names
 * of the types that drew no vertices. It also checks that the slave head's block entity renderer
 * draws something at its block.
 */
package net.jh.EssenceMod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.jh.EssenceMod.GameTest;
import net.jh.EssenceMod.block.ModBlockEntities;
import net.jh.EssenceMod.block.ModBlocks;
import net.jh.EssenceMod.entity.abilities.BlockE.RisingBlockEntity;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.loading.ClientStandIn;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The client events the loader posts give every entity type of the mod a renderer that draws its entities. */
class RenderersTest extends GameTest {

    @Test
    void everyEntityTypeDrawsVerticesThroughItsRenderer() {
        List<String> silent = new ArrayList<>();
        int types = 0;
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Only types whose registry key has the namespace essence are counted; the total must
            // come to 15, so adding or removing a type means changing that number.
            if (!ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("essence")) continue;
            types++;
            Entity entity = type.m_20615_(level);
            entity.m_6027_(0, 64, 0);
            // A RisingBlockEntity is given a stone state before it is added to the level.
            if (entity instanceof RisingBlockEntity block) block.setBlockState(Blocks.f_50069_.m_49966_());
            level.m_7967_(entity);
            if (entity instanceof RisingSpikeEntity spike) {
                // The delay is set to 0, so three ticks are enough for the spike to rise before it
                // is drawn.
                spike.setDelayTicks(0);
                tick(3); // past its hidden wait: the spike rises
            }
            // Records the type's name when its render at partial tick 0.5 gives no vertices, so
            // one silent type does not hide others.
            if (ClientStandIn.renderEntity(entity, 0.5F).vertices() == 0) silent.add(type.toString());
        }
        assertEquals(15, types);
        assertTrue(silent.isEmpty(), "drew nothing: " + silent);
    }

    @Test
    @SuppressWarnings("unchecked")
    void slaveHeadBlockEntityIsDrawnAtItsBlock() {
        BlockPos pos = new BlockPos(2, 64, 2);
        level.m_7731_(pos, ModBlocks.SLAVE_HEAD.get().m_49966_(), 3);
        BlockEntity head = level.m_7702_(pos);
        var renderer = (BlockEntityRenderer<BlockEntity>) ClientStandIn.createBlockEntityRenderers().get(ModBlockEntities.SLAVE_HEAD_BE.get());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        // Here only a nonzero vertex count is required, unlike the exact count the block test
        // checks.
        renderer.m_6922_(head, 0.0F, new PoseStack(), buffer, 0xF000F0, OverlayTexture.f_118083_);
        assertTrue(buffer.vertices() > 0);
    }
}
