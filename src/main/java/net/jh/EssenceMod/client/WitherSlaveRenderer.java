/*
 * Renders a skeleton-based mob with the vanilla skeleton renderer, swapping only the texture.
 */
package net.jh.EssenceMod.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.jetbrains.annotations.NotNull;

public class WitherSlaveRenderer extends SkeletonRenderer {

    /**
     * Resolved once and shared by every instance, whatever the entity's state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("essence", "textures/entity/withered_slave.png");

    public WitherSlaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returns TEXTURE whatever the entity, so per-entity variation from the parent is lost.
     */
    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull AbstractSkeleton entity) {
        return TEXTURE;
    }
}
