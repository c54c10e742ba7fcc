/*
 * Server-to-client update of one player's title, title colour and huanpi name. encode writes the
 * entity id and then the three strings, and decode reads them back in that order. handle, on the
 * client main thread, stores them in that player's persistent data and refreshes the display name.
 */
package com.core.dream_sakura.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class TitleSyncPacket {
    private final int entityId;
    private final String title;
    private final String color;
    private final String huanpiName;

    public TitleSyncPacket(int entityId, String title, String color, String huanpiName) {
        this.entityId = entityId;
        this.title = title;
        this.color = color;
        this.huanpiName = huanpiName;
    }

    public static TitleSyncPacket decode(FriendlyByteBuf buffer) {
        return new TitleSyncPacket(buffer.readInt(), buffer.m_130277_(), buffer.m_130277_(), buffer.m_130277_());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(entityId);
        buffer.m_130070_(title);
        buffer.m_130070_(color);
        buffer.m_130070_(huanpiName);
    }

    public static void handle(TitleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Level level = Minecraft.m_91087_().f_91073_;
            // With no client level loaded, the update is dropped.
            if (level == null) return;

            Entity entity = level.m_6815_(msg.entityId);
            // An id unknown on this client, or one that belongs to a non-player entity, is
            // ignored.
            if (entity instanceof Player player) {
                // Each put replaces the earlier value under the same key, so the latest packet
                // wins.
                CompoundTag nbt = player.getPersistentData();
                nbt.m_128359_("CustomTitle", msg.title);
                nbt.m_128359_("CustomTitleColor", msg.color);
                nbt.m_128359_("HuanpiName", msg.huanpiName);
                
                // Update the display name on this client
                player.refreshDisplayName();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
