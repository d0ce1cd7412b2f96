// Stand-in for Minecraft's NBT NumericTag (stubs/).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return (int) getAsLong(); }
    public short getAsShort() { return (short) getAsInt(); }
    public byte getAsByte() { return (byte) getAsInt(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (getId()) {
            case TAG_BYTE -> out.writeByte(getAsByte());
            case TAG_SHORT -> out.writeShort(getAsShort());
            case TAG_INT -> out.writeInt(getAsInt());
            case TAG_LONG -> out.writeLong(getAsLong());
            case TAG_FLOAT -> out.writeFloat(getAsFloat());
            default -> out.writeDouble(getAsDouble());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares boxed values, so NaN equals NaN and 0.0 differs from -0.0, unlike the game's
        // primitive == comparison.
        return o != null && o.getClass() == getClass() && getAsNumber().equals(((NumericTag) o).getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }

    @Override
    public String toString() {
        return getAsNumber() + switch (getId()) {
            case TAG_BYTE -> "b"; case TAG_SHORT -> "s"; case TAG_LONG -> "L";
            case TAG_FLOAT -> "f"; case TAG_DOUBLE -> "d"; default -> "";
        };
    }
}
