// Stand-in for Minecraft's RandomSource (stubs/).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
        };
    }
    static RandomSource create() { return create(System.nanoTime()); }

    int nextInt(int bound);
    float nextFloat();
    boolean nextBoolean();
}
