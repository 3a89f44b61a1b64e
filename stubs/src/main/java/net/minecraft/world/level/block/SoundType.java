// Stand-in for Minecraft: the sound set of a block.
package net.minecraft.world.level.block;

public final class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType();
    /** AMETHYST */
    public static final SoundType f_154654_ = new SoundType();

    private SoundType() {
    }
}
