/*
 * Gives a skeleton renderer a fixed custom texture, keeping all of the vanilla skeleton model and
 * animation.
 */
package net.jh.EssenceMod.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

import org.jetbrains.annotations.NotNull;

public class WitherSlaveKnightRenderer extends SkeletonRenderer {

    /**
     * Same texture path as WitherSlaveRenderer, so both mobs look identical.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("essence", "textures/entity/withered_slave.png");

    public WitherSlaveKnightRenderer(EntityRendererProvider.Context context) {
        super(context);
    }


    /**
     * Ignores the entity and returns the same texture for every skeleton drawn by this renderer.
     */
    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull AbstractSkeleton entity) {
        return TEXTURE;
    }
}
