// Stand-in for Minecraft 1.20.1: a container menu (slots, carried stack, state id).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private int stateId;

    protected AbstractContainerMenu(int containerId) { this.f_38840_ = containerId; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }

    public void m_150422_(ItemStack stack) {
    }

    public int m_182424_() { return stateId; }

    /**
     * Empty; the game sends changed slots and the carried stack to its synchronizer here.
     */
    public void m_38946_() {
    }

}
