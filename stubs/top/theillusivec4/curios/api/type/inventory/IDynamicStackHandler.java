// Stand-in for Curios (1.20.1): the stacks of one slot type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class IDynamicStackHandler {
    private final NonNullList<ItemStack> stacks;

    public IDynamicStackHandler(int size) { this.stacks = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    public int getSlots() { return stacks.size(); }

    public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

    public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
}
