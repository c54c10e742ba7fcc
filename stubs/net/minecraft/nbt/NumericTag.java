// Stand-in for Minecraft 1.20.1: numeric NBT tags (byte, int, long, float, double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public Number number() { return value; }

    @Override
    public byte m_7060_() { return type; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case f_178197_ -> out.writeByte(value.byteValue());
            case f_178199_ -> out.writeInt(value.intValue());
            case f_178200_ -> out.writeLong(value.longValue());
            case f_178193_ -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.type == type && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * Prints the bare number; Minecraft adds type suffixes such as b, L, f and d.
     */
    @Override
    public String toString() { return String.valueOf(value); }
}
