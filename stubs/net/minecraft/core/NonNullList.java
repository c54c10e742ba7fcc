// Stand-in for Minecraft 1.20.1: fixed or growing list without nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }

    /**
     * Growable here, while Minecraft's sized list is fixed; remove is not overridden, so removing
     * throws.
     */
    public static <E> NonNullList<E> m_122780_(int size, E fill) { return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill))); }

    @Override
    public E get(int index) { return list.get(index); }

    @Override
    public E set(int index, E value) { return list.set(index, java.util.Objects.requireNonNull(value)); }

    @Override
    public void add(int index, E value) { list.add(index, java.util.Objects.requireNonNull(value)); }

    @Override
    public int size() { return list.size(); }
}
