// Stand-in for Minecraft 1.20.1: the integrated server.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final MinecraftSessionService sessionService;
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel(this);

    public MinecraftServer(MinecraftSessionService sessionService) { this.sessionService = sessionService; }

    public PlayerList m_6846_() { return playerList; }

    public GameProfileCache m_129927_() { return profileCache; }

    public MinecraftSessionService m_129925_() { return sessionService; }

    public Commands m_129892_() { return commands; }

    public ServerLevel m_129783_() { return overworld; }

    /**
     * Only the overworld exists, so any other dimension key gives null, while the game looks it up
     * among all its loaded levels.
     */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return Level.f_46428_.equals(dimension) ? overworld : null; }

    public int m_129944_(GameProfile profile) { return playerList.opLevel(profile.getId()); }
}
