// Stand-in for Minecraft 1.20.1: list NBT tag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public Tag get(int index) { return list.get(index); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int index, Tag tag) { return list.set(index, tag); }

    /**
     * Accepts mixed element types; Minecraft's list refuses a tag of another type.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }

    @Override
    public Tag remove(int index) { return list.remove(index); }

    public String m_128778_(int index) {
        return index < list.size() && list.get(index) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public byte m_7060_() { return f_178202_; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Writes the count, then a type byte per element; Minecraft writes one element type, then
        // the count.
        out.writeInt(list.size());
        for (Tag tag : list) {
            out.writeByte(tag.m_7060_());
            tag.write(out);
        }
    }

    static ListTag readList(DataInput in) throws IOException {
        ListTag tag = new ListTag();
        int size = in.readInt();
        for (int i = 0; i < size; i++) tag.add(Tag.read(in.readByte(), in));
        return tag;
    }
}
