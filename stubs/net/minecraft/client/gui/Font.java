// Stand-in for Minecraft 1.20.1: text renderer (emits one glyph quad per character into a buffer source).
package net.minecraft.client.gui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.mojang.blaze3d.font.GlyphInfo;

import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.standin.MixinHost;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Font {
    public final Function<ResourceLocation, FontSet> f_92713_;
    public final boolean f_242994_;
    public final Vector3f f_92712_ = new Vector3f(0.0F, 0.0F, 0.03F);

    public Font(Function<ResourceLocation, FontSet> fonts, boolean filterFishyGlyphs) {
        this.f_92713_ = fonts;
        this.f_242994_ = filterFishyGlyphs;
    }

    public static Font createDefault() {
        Map<ResourceLocation, FontSet> sets = new ConcurrentHashMap<>();
        return new Font(id -> sets.computeIfAbsent(id, FontSet::new), false);
    }

    /**
     * Always false here; Minecraft asks the current language whether it reads right to left.
     */
    public boolean m_92718_() {
        return false;
    }

    public FontSet m_92863_(ResourceLocation id) {
        return f_92713_.apply(id);
    }

    public int m_92895_(String text) {
        FontSet set = m_92863_(Style.f_131100_);
        float width = 0.0F;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\u00a7') {
                if (i < text.length()) {
                    i += Character.charCount(text.codePointAt(i));
                }
                continue;
            }
            // Each glyph is measured as not bold, so a §l code does not widen the text that
            // follows as it does in Minecraft.
            width += set.m_243128_(cp, f_242994_).m_83827_(false);
        }
        return (int) Math.ceil(width);
    }

    public int m_92724_(FormattedCharSequence text) {
        float[] width = {0.0F};
        text.m_13731_((index, style, codePoint) -> {
            width[0] += m_92863_(style.m_131192_()).m_243128_(codePoint, f_242994_).m_83827_(style.m_131154_());
            return true;
        });
        return (int) Math.ceil(width[0]);
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f m,
                         MultiBufferSource buf, DisplayMode mode, int backgroundColor, int packedLight) {
        return m_272191_(FormattedCharSequence.m_13714_(text, Style.f_131099_), x, y, color, shadow, m, buf, mode,
                backgroundColor, packedLight);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f m,
                         MultiBufferSource buf, DisplayMode mode, int backgroundColor, int packedLight) {
        return m_272191_(text.m_7532_(), x, y, color, shadow, m, buf, mode, backgroundColor, packedLight);
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f m,
                         MultiBufferSource buf, DisplayMode mode, int backgroundColor, int packedLight) {
        CallbackInfoReturnable<Integer> cir = MixinHost.head(Font.class, "drawInBatch", this, text, x, y, color, shadow,
                m, buf, mode, backgroundColor, packedLight);
        if (cir.isCancelled()) {
            return cir.getReturnValue();
        }
        return m_272085_(text, x, y, color, shadow, m, buf, mode, backgroundColor, packedLight);
    }

    public int m_272085_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f m,
                         MultiBufferSource buf, DisplayMode mode, int backgroundColor, int packedLight) {
        // Only alpha 0 becomes opaque here; Minecraft also raises alphas 1 to 3 to opaque.
        if ((color >>> 24) == 0) {
            color |= 0xFF000000;
        }
        if (shadow) {
            drawPass(text, x + 1.0F, y + 1.0F, color, 0.25F, m, buf, mode, packedLight);
        }
        float endX = drawPass(text, x, y, color, 1.0F, m, buf, mode, packedLight);
        if (backgroundColor != 0) {
            BakedGlyph white = m_92863_(Style.f_131100_).m_95064_();
            BakedGlyph.Effect background = new BakedGlyph.Effect(x - 1.0F, y + 9.0F, endX + 1.0F, y - 1.0F, -0.01F,
                    (backgroundColor >> 16 & 0xFF) / 255.0F, (backgroundColor >> 8 & 0xFF) / 255.0F,
                    (backgroundColor & 0xFF) / 255.0F, (backgroundColor >>> 24) / 255.0F);
            white.m_95220_(background, m, buf.m_6299_(white.m_181387_(mode)), packedLight);
        }
        return (int) endX + (shadow ? 1 : 0);
    }

    private float drawPass(FormattedCharSequence text, float startX, float y, int color, float dim, Matrix4f m,
                           MultiBufferSource buf, DisplayMode mode, int packedLight) {
        float[] x = {startX};
        text.m_13731_((index, style, codePoint) -> {
            TextColor styleColor = style.m_131135_();
            int argb = styleColor != null ? (color & 0xFF000000) | (styleColor.m_131265_() & 0xFFFFFF) : color;
            FontSet set = m_92863_(style.m_131192_());
            GlyphInfo info = set.m_243128_(codePoint, f_242994_);
            BakedGlyph glyph = style.m_131176_() && codePoint != ' ' ? set.m_95067_(info) : set.m_95078_(codePoint);
            if (!(glyph instanceof EmptyGlyph)) {
                // Underline and strikethrough lines are never drawn in this stub, unlike
                // Minecraft.
                glyph.m_5626_(style.m_131161_(), x[0], y, m, buf.m_6299_(glyph.m_181387_(mode)),
                        (argb >> 16 & 0xFF) / 255.0F * dim, (argb >> 8 & 0xFF) / 255.0F * dim,
                        (argb & 0xFF) / 255.0F * dim, (argb >>> 24) / 255.0F, packedLight);
            }
            x[0] += info.m_83827_(style.m_131154_());
            return true;
        });
        return x[0];
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
