// Stand-in for Minecraft 1.20.1: typed registry key.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registry, ResourceLocation location) {
        return new ResourceKey<>(registry == null ? new ResourceLocation("root") : registry.location(), location);
    }
}
