// Stand-in for Minecraft 1.20.1: the server chunk source (sends entity packets to the entity and its trackers).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    /**
     * Skips trackers, where Minecraft also sends to players tracking the entity.
     */
    public void m_8394_(Entity entity, Packet<?> packet) {
        if (entity instanceof ServerPlayer player) player.f_8906_.m_9829_(packet);
    }
}
