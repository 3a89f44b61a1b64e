// Stand-in for Minecraft: the vanilla model layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = main("player");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = new ModelLayerLocation(new ResourceLocation("player"), "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = new ModelLayerLocation(new ResourceLocation("player"), "outer_armor");
    public static final ModelLayerLocation SKELETON = main("skeleton");

    /**
     * Minecraft records each layer and throws on a duplicate; this stub records none.
     */
    private static ModelLayerLocation main(String id) {
        return new ModelLayerLocation(new ResourceLocation(id), "main");
    }
}
