// Stand-in for Minecraft: makes an entity renderer from the client's context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /**
     * Carries only three services here; Minecraft's context also holds the entity dispatcher, item
     * renderer, resource manager and font.
     */
    class Context {
        private final EntityModelSet models;
        private final BlockRenderDispatcher blocks;
        private final ModelManager modelManager;

        public Context(EntityModelSet models, BlockRenderDispatcher blocks, ModelManager modelManager) {
            this.models = models;
            this.blocks = blocks;
            this.modelManager = modelManager;
        }

        /** bakeLayer */
        public ModelPart m_174023_(ModelLayerLocation location) {
            return models.m_171103_(location);
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_234597_() {
            return blocks;
        }

        /** getModelManager */
        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
