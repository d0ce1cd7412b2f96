// Stand-in for Minecraft's NBT DoubleTag (stubs/).
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public Number getAsNumber() { return value; }
    // Float to integer conversion rounds down, as in the game.
    @Override public long getAsLong() { return (long) Math.floor(value); }
    @Override public int getAsInt() { return (int) Math.floor(value); }
}
