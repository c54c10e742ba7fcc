// Stand-in for Minecraft 1.20.1: registry of textures by id.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    public AbstractTexture m_118506_(ResourceLocation id) {
        // Unknown ids give null here; Minecraft loads and registers the texture instead.
        return textures.get(id);
    }
}
