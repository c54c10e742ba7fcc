// Stand-in for Minecraft 1.20.1: a block state.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.HitResult;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /**
     * All arguments are ignored here, whereas Forge asks the block, whose result may depend on
     * them.
     */
    public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(block);
    }
}
