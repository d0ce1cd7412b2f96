// Stand-in for Minecraft's NBT ShortTag (stubs/).
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }
    /**
     * No cache here, unlike the game.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }
    @Override public byte getId() { return TAG_SHORT; }
    @Override public Number getAsNumber() { return value; }
}
