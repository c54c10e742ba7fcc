// Stand-in for Minecraft 1.20.1: a resource reload listener.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * Minecraft's reload takes a barrier, profilers and executors, and returns a future.
     */
    void reload(ResourceManager resourceManager);
}
