// Stand-in for Minecraft: the vanilla blocks the mod names, registered under their ids (f_50075_'s id guessed from use).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    /** AIR: unset positions and unknown ids */
    public static final Block f_50016_ = register("air", Properties.m_284310_().m_60996_());
    /** STONE */
    public static final Block f_50069_ = register("stone", Properties.m_284310_().m_60913_(1.5F, 6.0F));
    public static final Block f_50075_ = register("stone_bricks", Properties.m_284310_().m_60913_(1.5F, 6.0F));

    private static Block register(String id, Properties p) {
        return Registry.m_122961_(BuiltInRegistries.BLOCK, id, new Block(p));
    }
}
