/*
 * Client-to-server request that puts a copy of an item stack into a slot of the open menu and onto
 * the cursor, for a player wearing the DREAM_FINALE curio. The stack and the slot index travel in
 * that order through encode and decode. handle does the check and the inventory changes on the
 * server's main thread, then resyncs the client with slot packets.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.items.RegistryItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

public class PacketCloneInventory {
    private final ItemStack targetStack;
    /**
     * Index into the slot list of the player's open menu, f_36096_. It is checked against that
     * list's size before use.
     */
    private final int slotId;

    public PacketCloneInventory(ItemStack stack, int slotId) {
        this.targetStack = stack;
        this.slotId = slotId;
    }

    public static void encode(PacketCloneInventory msg, FriendlyByteBuf buf) {
        buf.m_130055_(msg.targetStack);
        buf.writeInt(msg.slotId);
    }

    public static PacketCloneInventory decode(FriendlyByteBuf buf) {
        return new PacketCloneInventory(buf.m_130267_(), buf.readInt());
    }

    public static void handle(PacketCloneInventory msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a stack that matches the referenced slot of the open menu is cloned.
            if (player != null && hasDreamFinale(player) && msg.slotId >= 0 && msg.slotId < player.f_36096_.f_38839_.size()
                    && ItemStack.m_150942_(player.f_36096_.f_38839_.get(msg.slotId).m_7993_(), msg.targetStack)) {
                ItemStack newStack = msg.targetStack.m_41777_();
                newStack.m_41764_(newStack.m_41741_());

                // Both menu calls get the same newStack instance. The slot below gets its own
                // m_41777_ result, so the two places do not share one object.
                player.f_36096_.m_142503_(newStack);
                player.f_36096_.m_150422_(newStack);

                Slot slot = player.f_36096_.f_38839_.get(msg.slotId);
                slot.m_5852_(newStack.m_41777_());

                // Window -1 with slot -1 addresses the cursor stack in the vanilla slot packet.
                // The second packet updates the chosen slot in the menu's window. Both carry the
                // state id from m_182424_.
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, player.f_36096_.m_182424_(), -1, newStack));
                player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(player.f_36096_.f_38840_, player.f_36096_.m_182424_(), msg.slotId, newStack));

                player.f_36096_.m_38946_();
            }
        });
        // The packet is marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    /**
     * A player with no Curios inventory, or with no DREAM_FINALE in any curio slot, yields false.
     */
    private static boolean hasDreamFinale(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .resolve()
                .map(h -> h.findFirstCurio(RegistryItem.DREAM_FINALE.get()).isPresent())
                .orElse(false);
    }
}
