// Stand-in for Minecraft: the client instance, holding the font and the entity model set.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** font */
    public final Font f_91062_ = new Font();
    private final EntityModelSet entityModels = new EntityModelSet();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }
}
