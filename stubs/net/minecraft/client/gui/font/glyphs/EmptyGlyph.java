// Stand-in for Minecraft 1.20.1: a glyph with nothing to draw (e.g. space).
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class EmptyGlyph extends BakedGlyph {
    private static final ResourceLocation NO_TEXTURE = new ResourceLocation("minecraft", "empty");

    public EmptyGlyph() {
        super(RenderType.m_181444_(NO_TEXTURE), RenderType.m_181454_(NO_TEXTURE), RenderType.m_181456_(NO_TEXTURE),
                0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public void m_5626_(boolean italic, float x, float y, Matrix4f m, VertexConsumer vc,
                        float r, float g, float b, float a, int light) {
    }

    @Override
    public void m_95220_(Effect effect, Matrix4f m, VertexConsumer vc, int light) {
    }
}
