// Stand-in for Minecraft 1.20.1: a player's server connection (records sent packets).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> sent = new ArrayList<>();

    /**
     * Records the packet, and nothing reaches a client.
     */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public List<Packet<?>> sent() { return sent; }
}
