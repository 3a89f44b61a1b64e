// Stand-in for Minecraft: the fluid in a block; no block here holds one.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    /** isEmpty */
    public boolean m_76178_() {
        return true;
    }
}
