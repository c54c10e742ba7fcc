// Stand-in for Minecraft 1.20.1: a block entity with saved data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private CompoundTag data = new CompoundTag();

    /**
     * The state argument is dropped here, unlike Minecraft, which keeps it as the block entity's
     * state.
     */
    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }

    public BlockPos m_58899_() { return pos; }

    public void m_142466_(CompoundTag tag) { data = tag.m_6426_(); }

    public CompoundTag m_187480_() { return data.m_6426_(); }
}
