// Stand-in for Minecraft: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    /** the map colour used by the mod's dark blocks */
    public static final MapColor f_283947_ = new MapColor(0x191919);
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
