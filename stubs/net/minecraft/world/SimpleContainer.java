// Stand-in for Minecraft 1.20.1: a plain container.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    @Override
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    /**
     * No stack-limit trim or change notice here.
     */
    @Override
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
