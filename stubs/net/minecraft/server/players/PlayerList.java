// Stand-in for Minecraft 1.20.1: the server's players and operator levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public void m_11268_(Packet<?> packet) {
        for (ServerPlayer player : players) player.f_8906_.m_9829_(packet);
    }

    /**
     * Helper absent from the game, which keeps op levels in its ops list.
     */
    public void setOp(UUID id, int level) { ops.put(id, level); }

    public int opLevel(UUID id) { return ops.getOrDefault(id, 0); }
}
