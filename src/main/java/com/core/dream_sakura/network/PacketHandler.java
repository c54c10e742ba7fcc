/*
 * Owns the mod's single network channel, dream_sakura:main, and its message registrations. Client
 * and server accept each other only when both report protocol version "1". register assigns
 * discriminators in call order, so both sides must register the same messages in the same order:
 * PacketSyncHuanpi gets 0 and PacketHuanpiRequest gets 6.
 */
package com.core.dream_sakura.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dream_sakura", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Next free discriminator; it advances with each registration and is never reset.
     */
    private static int id = 0;

    public static void register() {
        INSTANCE.registerMessage(id++, PacketSyncHuanpi.class, PacketSyncHuanpi::encode, PacketSyncHuanpi::decode, PacketSyncHuanpi::handle);
        INSTANCE.registerMessage(id++, TitleSyncPacket.class, TitleSyncPacket::encode, TitleSyncPacket::decode, TitleSyncPacket::handle);
        INSTANCE.registerMessage(id++, PacketSyncDreamHealth.class, PacketSyncDreamHealth::encode, PacketSyncDreamHealth::decode, PacketSyncDreamHealth::handle);
        INSTANCE.registerMessage(id++, TitleRefreshRequestPacket.class, TitleRefreshRequestPacket::encode, TitleRefreshRequestPacket::decode, TitleRefreshRequestPacket::handle);
        INSTANCE.registerMessage(id++, PacketPickBlock.class, PacketPickBlock::encode, PacketPickBlock::decode, PacketPickBlock::handle);
        INSTANCE.registerMessage(id++, PacketCloneInventory.class, PacketCloneInventory::encode, PacketCloneInventory::decode, PacketCloneInventory::handle);
        INSTANCE.registerMessage(id++, PacketHuanpiRequest.class, PacketHuanpiRequest::encode, PacketHuanpiRequest::decode, PacketHuanpiRequest::handle);
    }

    public static void sendToServer(Object msg) {
        INSTANCE.sendToServer(msg);
    }
}
