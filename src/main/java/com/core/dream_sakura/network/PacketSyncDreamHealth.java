/*
 * Server-to-client message carrying an entity UUID and that entity's dream sakura health. encode
 * and decode both handle the UUID first and the float second. On the client, handle stores the
 * value in ClientEntityDreamHealthCache. When the UUID is the local player's, it also stores it in
 * ClientHealthCache, which marks that cache registered.
 */
package com.core.dream_sakura.network;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.client.ClientHealthCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncDreamHealth {
    private final UUID entityId;
    private final float health;

    public PacketSyncDreamHealth(UUID entityId, float health) {
        this.entityId = entityId;
        this.health = health;
    }

    public static void encode(PacketSyncDreamHealth msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.entityId);
        buf.writeFloat(msg.health);
    }

    public static PacketSyncDreamHealth decode(FriendlyByteBuf buf) {
        return new PacketSyncDreamHealth(buf.m_130259_(), buf.readFloat());
    }

    public static void handle(PacketSyncDreamHealth msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientEntityDreamHealthCache.update(msg.entityId, msg.health);
            // 本地玩家额外写入自身缓存
            Minecraft mc = Minecraft.m_91087_();
            // Before the local player exists, only the per-entity cache is updated.
            if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(msg.entityId)) {
                ClientHealthCache.update(msg.health);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
