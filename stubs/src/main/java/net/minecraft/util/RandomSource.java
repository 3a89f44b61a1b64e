// Stand-in for Minecraft: a source of random numbers (seedable, backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create: seeded from the clock */
    static RandomSource m_216327_() {
        return m_216335_(System.nanoTime());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188500_() {
                return r.nextDouble();
            }

            public float m_188501_() {
                return r.nextFloat();
            }

            public int m_188503_(int bound) {
                return r.nextInt(bound);
            }
        };
    }

    /** nextDouble in [0, 1) */
    double m_188500_();

    /** nextFloat in [0, 1) */
    float m_188501_();

    /** nextInt in [0, bound) */
    int m_188503_(int bound);
}
