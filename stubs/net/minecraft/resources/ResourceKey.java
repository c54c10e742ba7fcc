// Stand-in for Minecraft 1.20.1: typed registry key.
package net.minecraft.resources;

/**
 * Holds no registry name, unlike Minecraft's key.
 */
public record ResourceKey<T>(ResourceLocation location) {}
