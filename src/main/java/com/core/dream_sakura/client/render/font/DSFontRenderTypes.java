/*
 * Builds and caches glow-layer render types for text, one per pair of base RenderType and
 * Font.DisplayMode. getCachedGlowLayer looks the pair up in a static HashMap and calls
 * createGlowLayer only on a miss, so repeated frames reuse one RenderType object. For a composite
 * base type, createGlowLayer copies two shards plus the vertex format, draw mode and buffer size
 * and fixes every other shard. Any other base type gets a fallback built entirely from fixed
 * values.
 */
package com.core.dream_sakura.client.render.font;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

/**
 * 扩展 RenderStateShard，支持 glow 层缓存。
 * <p>
 * 不逐帧创建 CompositeState，按 (原 RenderType, DisplayMode) 用 HashMap 缓存，
 * 相同组合共享单份实例。
 */
public class DSFontRenderTypes extends RenderStateShard {

    /**
     * Pass-through constructor required by the parent type; no instance is created in this file.
     */
    public DSFontRenderTypes(String name, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    // ═══════════════════════════════════════════
    //  Glow 层缓存
    // ═══════════════════════════════════════════

    private static final Map<GlowKey, RenderType> GLOW_CACHE = new HashMap<>();

    /**
     * 获取 glow 层 RenderType（缓存）。
     *
     * @param baseType  原文字 RenderType
     * @param mode      字体显示模式
     */
    public static RenderType getCachedGlowLayer(RenderType baseType, Font.DisplayMode mode) {
        // GlowKey is a record, so calls with the same baseType and mode build equal keys and hit
        // the same entry; whether two base types are equal is decided by RenderType's own
        // equality.
        GlowKey key = new GlowKey(baseType, mode);
        // The lambda ignores k and uses the captured arguments, which hold the same values as the
        // key.
        return GLOW_CACHE.computeIfAbsent(key, k -> createGlowLayer(baseType, mode));
    }

    private static RenderType createGlowLayer(RenderType baseType,
                                               Font.DisplayMode mode) {
        // Only a CompositeRenderType exposes the CompositeState needed to inherit the base's
        // shards.
        if (baseType instanceof RenderType.CompositeRenderType composite) {
            RenderType.CompositeState baseState = composite.f_110511_;

            // The first two shards come from the base state so the glow keeps the base glyph
            // setup; the remaining shards are the same fixed ones used in the fallback.
            RenderType.CompositeState.CompositeStateBuilder builder =
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(baseState.f_173274_)
                            .m_173290_(baseState.f_110576_)
                            .m_110685_(RenderStateShard.f_110139_)
                            .m_110661_(RenderStateShard.f_110110_)
                            .m_110671_(RenderStateShard.f_110152_)
                            .m_110677_(RenderStateShard.f_110154_);
            builder.m_110669_(RenderStateShard.f_110119_);
            builder.m_110663_(RenderStateShard.f_110111_);
            builder.m_110687_(RenderStateShard.f_110115_);

            RenderType.CompositeState modified = builder.m_110691_(false);
            // The name depends only on mode, so glow layers built from different NORMAL-mode bases
            // are all named "ds_glow_normal" yet remain separate cache entries.
            return RenderType.m_173215_(
                    "ds_glow_" + mode.name().toLowerCase(),
                    composite.m_110508_(),
                    composite.m_173186_(),
                    composite.m_110507_(),
                    false, true, modified);
        }

        // The fallback for non-composite bases uses a fixed format, QUADS and a 256 buffer size,
        // and its first two shards are fixed rather than inherited.
        return RenderType.m_173215_(
                "ds_glow_fallback_" + mode.name().toLowerCase(),
                DefaultVertexFormat.f_85820_,
                VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(RenderStateShard.f_173103_)
                        .m_173290_(RenderStateShard.f_110147_)
                        .m_110685_(RenderStateShard.f_110139_)
                        .m_110661_(RenderStateShard.f_110110_)
                        .m_110671_(RenderStateShard.f_110152_)
                        .m_110677_(RenderStateShard.f_110154_)
                        .m_110669_(RenderStateShard.f_110119_)
                        .m_110663_(RenderStateShard.f_110111_)
                        .m_110687_(RenderStateShard.f_110115_)
                        .m_110691_(false));
    }

    // ── Glow 缓存 Key ──
    private record GlowKey(RenderType baseType, Font.DisplayMode mode) {}
}
