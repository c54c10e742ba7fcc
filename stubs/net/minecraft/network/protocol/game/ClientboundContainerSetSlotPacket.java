// Stand-in for Minecraft 1.20.1: container slot packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the stack itself, where Minecraft's packet stores a copy.
 */
public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) implements Packet<Object> {
}
