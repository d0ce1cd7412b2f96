// Stand-in for Minecraft's NbtAccounter (stubs/).
package net.minecraft.nbt;

/** Counts the (approximate) bytes read and the nesting depth; throws when over quota. */
public class NbtAccounter {
    private static final int MAX_DEPTH = 512;
    private final long quota;
    private long usage;
    private int depth;

    private NbtAccounter(long quota) {
        this.quota = quota;
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE);
    }

    public static NbtAccounter create(long maxBytes) {
        return new NbtAccounter(maxBytes);
    }

    public void accountBytes(long bytes) {
        usage += bytes;
        if (usage > quota) throw new RuntimeException("NBT tag too big: " + usage + " > " + quota + " bytes");
    }

    public void pushDepth() {
        if (++depth > MAX_DEPTH) throw new RuntimeException("NBT tag nested deeper than " + MAX_DEPTH);
    }

    public void popDepth() {
        depth--;
    }
}
