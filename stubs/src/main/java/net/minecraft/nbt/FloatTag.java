// Stand-in for Minecraft's NBT FloatTag (stubs/).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override public Number getAsNumber() { return value; }
    // Float to integer conversion rounds down, as in the game.
    @Override public long getAsLong() { return (long) Math.floor(value); }
    @Override public int getAsInt() { return (int) Math.floor(value); }
}
