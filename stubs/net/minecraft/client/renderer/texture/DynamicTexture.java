// Stand-in for Minecraft 1.20.1: texture backed by an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
    }

    public NativeImage m_117991_() {
        return pixels;
    }
}
