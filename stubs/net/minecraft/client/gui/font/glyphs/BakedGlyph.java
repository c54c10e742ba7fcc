// Stand-in for Minecraft 1.20.1: a glyph placed on a font texture (emits one quad per glyph or effect).
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class BakedGlyph {
    private final RenderType normalType;
    private final RenderType seeThroughType;
    private final RenderType polygonOffsetType;
    public final float f_95201_;
    public final float f_95202_;
    public final float f_95203_;
    public final float f_95204_;
    public final float f_95205_;
    public final float f_95206_;
    public final float f_95207_;
    public final float f_95208_;

    public BakedGlyph(RenderType normal, RenderType seeThrough, RenderType polygonOffset,
                      float u0, float u1, float v0, float v1, float left, float right, float up, float down) {
        this.normalType = normal;
        this.seeThroughType = seeThrough;
        this.polygonOffsetType = polygonOffset;
        this.f_95201_ = u0;
        this.f_95202_ = u1;
        this.f_95203_ = v0;
        this.f_95204_ = v1;
        this.f_95205_ = left;
        this.f_95206_ = right;
        this.f_95207_ = up;
        this.f_95208_ = down;
    }

    public RenderType m_181387_(Font.DisplayMode mode) {
        return switch (mode) {
            case SEE_THROUGH -> seeThroughType;
            case POLYGON_OFFSET -> polygonOffsetType;
            default -> normalType;
        };
    }

    public void m_5626_(boolean italic, float x, float y, Matrix4f m, VertexConsumer vc,
                        float r, float g, float b, float a, int light) {
        float x0 = x + f_95205_;
        float x1 = x + f_95206_;
        float y0 = y + f_95207_;
        float y1 = y + f_95208_;
        float slantTop = italic ? 1.0F - 0.25F * f_95207_ : 0.0F;
        float slantBottom = italic ? 1.0F - 0.25F * f_95208_ : 0.0F;
        vc.m_252986_(m, x0 + slantTop, y0, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95201_, f_95203_).m_85969_(light).m_5752_();
        vc.m_252986_(m, x0 + slantBottom, y1, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95201_, f_95204_).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1 + slantBottom, y1, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95202_, f_95204_).m_85969_(light).m_5752_();
        vc.m_252986_(m, x1 + slantTop, y0, 0.0F).m_85950_(r, g, b, a).m_7421_(f_95202_, f_95203_).m_85969_(light).m_5752_();
    }

    public void m_95220_(Effect e, Matrix4f m, VertexConsumer vc, int light) {
        float u = (f_95201_ + f_95202_) / 2.0F;
        float v = (f_95203_ + f_95204_) / 2.0F;
        vc.m_252986_(m, e.x0, e.y0, e.depth).m_85950_(e.r, e.g, e.b, e.a).m_7421_(u, v).m_85969_(light).m_5752_();
        vc.m_252986_(m, e.x1, e.y0, e.depth).m_85950_(e.r, e.g, e.b, e.a).m_7421_(u, v).m_85969_(light).m_5752_();
        vc.m_252986_(m, e.x1, e.y1, e.depth).m_85950_(e.r, e.g, e.b, e.a).m_7421_(u, v).m_85969_(light).m_5752_();
        vc.m_252986_(m, e.x0, e.y1, e.depth).m_85950_(e.r, e.g, e.b, e.a).m_7421_(u, v).m_85969_(light).m_5752_();
    }

    public static class Effect {
        private final float x0, y0, x1, y1, depth, r, g, b, a;

        public Effect(float x0, float y0, float x1, float y1, float depth, float r, float g, float b, float a) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.depth = depth;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }
}
