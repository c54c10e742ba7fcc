// Stand-in for Minecraft 1.20.1: NBT tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte f_178197_ = 1;
    byte f_178199_ = 3;
    byte f_178200_ = 4;
    byte f_178193_ = 5;
    byte f_178194_ = 6;
    byte f_178201_ = 8;
    byte f_178202_ = 9;
    byte f_178203_ = 10;

    byte m_7060_();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;

    static Tag read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case f_178197_ -> new NumericTag(type, in.readByte());
            case f_178199_ -> new NumericTag(type, in.readInt());
            case f_178200_ -> new NumericTag(type, in.readLong());
            case f_178193_ -> new NumericTag(type, in.readFloat());
            case f_178194_ -> new NumericTag(type, in.readDouble());
            case f_178201_ -> StringTag.m_129297_(in.readUTF());
            case f_178202_ -> ListTag.readList(in);
            case f_178203_ -> CompoundTag.readCompound(in);
            // Short and array tag types land here, though Minecraft reads them.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
