// Stand-in for Minecraft 1.20.1: the player's 36 main slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public int f_35977_;

    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (!f_35974_.get(i).m_41619_() && ItemStack.m_150942_(stack, f_35974_.get(i))) return i;
        }
        return -1;
    }

    /**
     * Slots past 35 read as empty, whereas the game's slots 36 to 40 hold armour and offhand.
     */
    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < f_35974_.size() ? f_35974_.get(slot) : ItemStack.f_41583_; }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < f_35974_.size()) f_35974_.set(slot, stack);
    }
}
