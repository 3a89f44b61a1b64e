// Stand-in for Minecraft: makes a block-entity renderer from the client's context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /**
     * Holds only the block dispatcher here; Minecraft's context carries more renderers.
     */
    class Context {
        private final BlockRenderDispatcher blocks;

        public Context(BlockRenderDispatcher blocks) {
            this.blocks = blocks;
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_173584_() {
            return blocks;
        }
    }
}
