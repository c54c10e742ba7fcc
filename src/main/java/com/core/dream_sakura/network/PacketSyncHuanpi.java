/*
 * Carries a name plus skin value and signature strings to the client. There, handle passes them to
 * ClientHuanpiLogic.applyHuanpi on the client main thread. encode and decode share the same
 * three-string order, so a new field must go in the same place in both.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.commands.huanpi.ClientHuanpiLogic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncHuanpi {
    private final String name;
    private final String skinValue;
    private final String skinSig;

    public PacketSyncHuanpi(String name, String value, String sig) {
        // Null inputs become empty strings, so encode always has a string to write.
        this.name = name != null ? name : "";
        this.skinValue = value != null ? value : "";
        this.skinSig = sig != null ? sig : "";
    }

    public static void encode(PacketSyncHuanpi msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.name);
        buf.m_130070_(msg.skinValue);
        buf.m_130070_(msg.skinSig);
    }

    public static PacketSyncHuanpi decode(FriendlyByteBuf buf) {
        return new PacketSyncHuanpi(buf.m_130277_(), buf.m_130277_(), buf.m_130277_());
    }

    public static void handle(PacketSyncHuanpi msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run on the network thread, and the packet is marked
        // handled straight away.
        ctx.get().enqueueWork(() -> ClientHuanpiLogic.applyHuanpi(msg.name, msg.skinValue, msg.skinSig));
        ctx.get().setPacketHandled(true);
    }

    public String getName() { return name; }
    public String getValue() { return skinValue; }
    public String getSig() { return skinSig; }
}
