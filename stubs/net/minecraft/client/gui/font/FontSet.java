// Stand-in for Minecraft 1.20.1: a font's glyph set (fixed metrics: 6 px advance, space 4 px).
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class FontSet {
    private static final GlyphInfo GLYPH_INFO = () -> 6.0F;
    private static final GlyphInfo SPACE_INFO = () -> 4.0F;

    private final ResourceLocation texture;
    private final BakedGlyph glyph;
    private final BakedGlyph whiteGlyph;
    private final EmptyGlyph empty = new EmptyGlyph();

    public FontSet(ResourceLocation name) {
        this.texture = new ResourceLocation(name.m_135827_(), "font/" + name.m_135815_());
        RenderType normal = RenderType.m_181444_(texture);
        RenderType seeThrough = RenderType.m_181454_(texture);
        RenderType polygonOffset = RenderType.m_181456_(texture);
        this.glyph = new BakedGlyph(normal, seeThrough, polygonOffset, 0.0F, 0.5F, 0.0F, 0.5F, 0.0F, 5.0F, 0.0F, 8.0F);
        this.whiteGlyph = new BakedGlyph(normal, seeThrough, polygonOffset, 0.99F, 1.0F, 0.99F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    public GlyphInfo m_243128_(int codePoint, boolean filterFishyGlyphs) {
        return codePoint == ' ' ? SPACE_INFO : GLYPH_INFO;
    }

    public BakedGlyph m_95078_(int codePoint) {
        return codePoint == ' ' ? empty : glyph;
    }

    /**
     * The info argument is ignored, and every input gets the one shared glyph; Minecraft bakes a
     * glyph from the info it is given.
     */
    public BakedGlyph m_95067_(GlyphInfo info) {
        return glyph;
    }

    public BakedGlyph m_95064_() {
        return whiteGlyph;
    }
}
