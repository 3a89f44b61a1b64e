// Stand-in for Minecraft: an int drawn uniformly from [min, max].
package net.minecraft.util.valueproviders;

public record UniformInt(int min, int max) {
    /** of */
    public static UniformInt m_146622_(int min, int max) {
        if (max < min) throw new IllegalArgumentException("max " + max + " < min " + min);
        return new UniformInt(min, max);
    }
}
