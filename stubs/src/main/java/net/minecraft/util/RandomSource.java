// Stand-in for Minecraft's RandomSource (stubs/).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public int nextInt() { return r.nextInt(); }
            public long nextLong() { return r.nextLong(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
        };
    }
    static RandomSource create() { return create(System.nanoTime()); }

    int nextInt(int bound);
    int nextInt();
    long nextLong();
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
}
