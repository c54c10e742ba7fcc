// Stand-in for Minecraft 1.20.1: a block with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    private Item item;

    public BlockState m_49966_() { return defaultState; }

    /**
     * Not in Minecraft, which links a block to its item through its block item.
     */
    public void setItem(Item item) { this.item = item; }

    @Override
    public Item m_5456_() { return item == null ? Items.f_41852_ : item; }
}
