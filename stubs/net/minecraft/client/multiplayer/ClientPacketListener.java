// Stand-in for Minecraft 1.20.1: the client's connection (tab-list entries).
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfo = new LinkedHashMap<>();

    public PlayerInfo m_104949_(UUID id) { return playerInfo.get(id); }

    public void addPlayerInfo(UUID id, PlayerInfo info) { playerInfo.put(id, info); }
}
