/*
 * Client-to-server request that carries one name string. On the server, it runs
 * dream_sakuraCommands.performHuanpi for the sending player on the main thread.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.commands.dream_sakuraCommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketHuanpiRequest {
    private final String name;

    public PacketHuanpiRequest(String name) {
        // A null name is stored as "", so encode always has a string to write.
        this.name = name != null ? name : "";
    }

    public static void encode(PacketHuanpiRequest msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.name);
    }

    public static PacketHuanpiRequest decode(FriendlyByteBuf buf) {
        return new PacketHuanpiRequest(buf.m_130277_());
    }

    public static void handle(PacketHuanpiRequest msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is no command source, so the request is dropped.
            if (player == null) return;
            // 与指令相同的换皮流程，权限由 performHuanpi 判断
            dream_sakuraCommands.performHuanpi(player.m_20203_(), msg.name);
        });
        // Marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
