/*
 * Empty client request that makes the server resend the sender's tab-list entry, entity data,
 * display name and title. The packet carries no fields, so encode writes nothing and decode just
 * builds a new instance. All work happens in handle on the server main thread, in the order shown
 * there.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.events.DreamFinaleEventHandler;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TitleRefreshRequestPacket {
    
    public TitleRefreshRequestPacket() {}

    public void encode(FriendlyByteBuf buf) {
    }

    public static TitleRefreshRequestPacket decode(FriendlyByteBuf buf) {
        return new TitleRefreshRequestPacket();
    }

    public static void handle(TitleRefreshRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A request with no sending player, or one sent while the player has no server, is
            // ignored.
            if (player == null || player.m_20194_() == null) return;

            // --- TAB PANEL RELOAD ---
            // 1. Resend the listed state
            player.m_20194_().m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED),
                List.of(player)
            ));

            // 2. Resend every player info action
            ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                EnumSet.allOf(ClientboundPlayerInfoUpdatePacket.Action.class),
                List.of(player)
            );
            // Sent through the same player-list call as the listed-state packet, with every action
            // the enum defines in one packet.
            player.m_20194_().m_6846_().m_11268_(packet);
            
            // --- TAG REFRESH ---
            // Resend the entity data to the player and everyone tracking them
            player.m_20194_().m_129880_(player.m_9236_().m_46472_()).m_7726_().m_8394_(player, new ClientboundSetEntityDataPacket(player.m_19879_(), player.m_20088_().m_252804_()));

            // Refresh the player's display name
            player.refreshDisplayName();

            // Resend the title to all players
            DreamFinaleEventHandler.syncPlayerTitleToAll(player);
        });
        // Marked handled at once; the queued refresh runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
