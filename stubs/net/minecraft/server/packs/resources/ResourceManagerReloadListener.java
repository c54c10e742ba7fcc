// Stand-in for Minecraft 1.20.1: a reload listener that runs once the resources are reloaded.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager resourceManager);

    @Override
    default void reload(ResourceManager resourceManager) { m_6213_(resourceManager); }
}
