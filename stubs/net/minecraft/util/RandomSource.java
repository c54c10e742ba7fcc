// Stand-in for Minecraft 1.20.1: seeded random source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }

    public float m_188501_() { return random.nextFloat(); }

    public boolean m_188499_() { return random.nextBoolean(); }
}
