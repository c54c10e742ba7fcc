// Stand-in for Minecraft 1.20.1: base class of textures (no GPU side).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
