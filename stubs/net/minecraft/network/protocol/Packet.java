// Stand-in for Minecraft 1.20.1: a vanilla packet (only recorded here).
package net.minecraft.network.protocol;

/**
 * Declares no write or handle method, unlike Minecraft's packet interface.
 */
public interface Packet<T> {
}
