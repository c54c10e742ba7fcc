// Stand-in for Minecraft 1.20.1: player info (tab list) update packet.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.EnumSet;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds live players; the game stores entry snapshots.
 */
public record ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) implements Packet<Object> {
    public enum Action { ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME }
}
