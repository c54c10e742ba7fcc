/*
 * Draws text through a Font subclass that understands a ˇ marker syntax. Runs written as ˇ'…ˇ have
 * their markers hidden and are drawn with a wobble, a strip-by-strip animated pink-to-violet
 * palette, a glow copy and random glitch ghosts, while text without ˇ goes to the inherited
 * drawing. The three draw entries all pass through renderWithFastPath, which picks either the
 * inherited path or renderFont. renderFont walks the characters with a small state machine, sends
 * each visible char to renderChar, and can end with a black-and-white tearing burst for certain
 * dashed or bracketed names at fixed points of a tick counter. Pink glyphs go through drawInternal
 * into the inner DSStringRenderOutput sink, and the colour value 3 acts as the signal between
 * these stages.
 */
package com.core.dream_sakura.client.render.font;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class DSFontRenderer extends Font {

    /**
     * Shared instance built once when the class initialises, by dereferencing the client
     * instance's f_91062_.f_92713_ chain, so both must already be non-null when this class first
     * loads.
     */
    public static Font font = new DSFontRenderer(Minecraft.m_91087_().f_91062_.f_92713_, false);
    /**
     * Parser states for the marker syntax. NORMAL is plain text. AFTER_MARKER means a ˇ has been
     * seen that is not yet known to open a pink run. AFTER_MARKER_EXIT is the same after a pink run
     * has closed. DREAM_PINK is inside ˇ' … ˇ.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_AFTER_MARKER = 1;
    private static final int STATE_AFTER_MARKER_EXIT = 2;
    /**
     * The value 3 is also used as a colour sentinel: the pink branch of renderFont stores this
     * constant as the char's colour, and renderChar and calcColor test for exactly 3, so changing
     * it changes both meanings.
     */
    private static final int STATE_DREAM_PINK = 3;

    public DSFontRenderer(Function<ResourceLocation, FontSet> pFontSets, boolean pBidirectional) {
        super(pFontSets, pBidirectional);
    }

    /**
     * Builds a new renderer on every call from the same font-set source, unlike the shared static
     * field.
     */
    public static DSFontRenderer getFont() {
        return new DSFontRenderer(Minecraft.m_91087_().f_91062_.f_92713_, false);
    }

    /**
     * 检查当前是否正在渲染提示（tooltip）
     */
    public static boolean isRenderingTooltip() {
        // Walks the current thread's stack from the top and returns true at the first frame whose
        // class and method names contain one of three substring pairs; the cost grows with stack
        // depth on each call.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            String methodName = element.getMethodName();

            if (className.contains("GuiGraphics") &&
                    (methodName.contains("renderTooltip") || methodName.contains("m_280615"))) {
                return true;
            }

            if (className.contains("Screen") && methodName.contains("renderTooltip")) {
                return true;
            }

            if (className.contains("ForgeHooksClient") && methodName.contains("onRenderTooltip")) {
                return true;
            }
        }
        return false;
    }

    // 内部字符信息类
    private static class CharInfo {
        /**
         * One code unit of the input with the style it was emitted in, collected up front so the
         * state machine can walk the text by index and measure runs later.
         */
        final char ch;
        final Style style;

        CharInfo(char ch, Style style) {
            this.ch = ch;
            this.style = style;
        }
    }

    /**
     * 重写主渲染方法 - 正确处理FormattedCharSequence
     */
    @Override
    public int m_272191_(@NotNull FormattedCharSequence pText, float pX, float pY, int pColor, boolean pDropShadow,
                         @NotNull Matrix4f pMatrix, @NotNull MultiBufferSource pBuffer, @NotNull DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords) {

        // FormattedCharSequence entry; the result of m_92718_ is forwarded to renderFont as its
        // isText flag.
        return renderWithFastPath(pText, pX, pY, pColor, pDropShadow, pMatrix, pBuffer, pDisplayMode, pBackgroundColor, pPackedLightCoords,
                (seq, x, y, color, shadow, matrix, buffer, mode, background, light) ->
                        renderFont(seq, x, y, color, shadow, matrix, buffer, mode, background, light, this.m_92718_()));
    }

    /**
     * String 版本的渲染入口
     */
    public int m_272078_(@NotNull String pText, float pX, float pY, int pColor, boolean pDropShadow,
                         @NotNull Matrix4f pMatrix, @NotNull MultiBufferSource pBuffer, @NotNull DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords, boolean isText) {

        // String entry: the whole string gets the single Style.f_131099_, so it has no
        // per-character styles, and the caller's isText is forwarded unchanged.
        return renderWithFastPath(FormattedCharSequence.m_13714_(pText, Style.f_131099_), pX, pY, pColor, pDropShadow, pMatrix, pBuffer, pDisplayMode, pBackgroundColor, pPackedLightCoords,
                (seq, x, y, color, shadow, matrix, buffer, mode, background, light) ->
                        renderFont(seq, x, y, color, shadow, matrix, buffer, mode, background, light, isText));
    }

    @Override
    public int m_272077_(@NotNull Component pText, float pX, float pY, int pColor, boolean pDropShadow,
                         @NotNull Matrix4f pMatrix, @NotNull MultiBufferSource pBuffer, @NotNull DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords) {
        // The Component's own styles and colours go along with its text.
        return renderWithFastPath(pText.m_7532_(), pX, pY, pColor, pDropShadow, pMatrix, pBuffer, pDisplayMode, pBackgroundColor, pPackedLightCoords,
                (seq, x, y, color, shadow, matrix, buffer, mode, background, light) ->
                        renderFont(seq, x, y, color, shadow, matrix, buffer, mode, background, light, this.m_92718_()));
    }

    // 快速路径
    private int renderWithFastPath(FormattedCharSequence seq, float x, float y, int color,
                                   boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers,
                                   DisplayMode mode, int background, int light,
                                   RenderFunction customRender) {

        // This check runs before the ˇ scan, so a sequence routed to the inherited renderer never
        // reaches the marker parser, even if it contains markers.
        if (ModernUICompatibility.shouldUseModernUIRendering(seq)) {
            return super.m_272191_(seq, x, y, color, dropShadow, matrix, buffers, mode, background, light);
        }

        // 只扫描一次，检测是否有ˇ符号
        final boolean[] hasSpecial = {false};
        // A one-element array lets the lambda record the hit, and returning false ends the walk at
        // the first ˇ, so "abˇcd" stops after three code points.
        seq.m_13731_((index, style, cp) -> {
            if (cp == 'ˇ') {
                hasSpecial[0] = true;
                return false; // 找到后立即停止扫描
            }
            return true;
        });

        if (!hasSpecial[0]) {
            // Without any marker the output and the returned width are exactly those of the
            // inherited drawing.
            return super.m_272191_(seq, x, y, color, dropShadow, matrix, buffers, mode, background, light);
        }

        return customRender.render(seq, x, y, color, dropShadow, matrix, buffers, mode, background, light);
    }

    // 函数式接口
    @FunctionalInterface
    private interface RenderFunction {
        /**
         * Lets each entry point supply its own isText value to renderFont while sharing the
         * fast-path checks above.
         */
        int render(FormattedCharSequence seq, float x, float y, int color,
                   boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers,
                   DisplayMode mode, int background, int light);
    }

    /**
     * 核心渲染方法
     */
    public int renderFont(FormattedCharSequence pText, float pX, float pY, int pColor,
                          boolean pDropShadow, Matrix4f pMatrix, MultiBufferSource pBuffer,
                          DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords, boolean isText) {

        // 收集所有字符
        List<CharInfo> chars = new ArrayList<>();
        // Each code point is cast to char and kept with its style, in the order the sequence emits
        // them.
        pText.m_13731_((index, style, cp) -> {
            chars.add(new CharInfo((char) cp, style));
            return true;
        });

        // charIndex counts only glyphs actually drawn, including literal ˇ, but not hidden
        // markers; it sets the wobble, palette and glitch phase of each glyph. markerStyle stays
        // null until the first ˇ is seen.
        int state = STATE_NORMAL;
        Style markerStyle = null;
        float currentX = pX;
        // Sampled once, so every pink char in this call shares the same clock value.
        long time = Util.m_137550_();
        int charIndex = 0;


        String fullText = chars.stream()
                .map(c -> String.valueOf(c.ch))
                .reduce("", String::concat);

        // 移除ˇ'与ˇ标记
        String cleanText = fullText.replace("ˇ'", "").replace("ˇ", "");

        // cleanText drops ˇ' before lone ˇ, so "ˇ'aˇ" becomes "a"; the other order would leave the
        // apostrophe. The test groups as (—— and ・) or (「 and 」), because && binds tighter than
        // ||.
        boolean isDreamFinaleName = cleanText.contains("——") && cleanText.contains("・")
                || cleanText.contains("「") && cleanText.contains("」");

        // nameTick falls in 0 to 1131; it stays 0 when the text is not a finale name or
        // mc.f_91073_ is null, and 0 lies outside every tearing window, which starts at 440 or
        // later.
        int nameTick = 0;
        if (isDreamFinaleName) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                long gameTime = mc.f_91073_.m_46467_();
                nameTick = (int)(gameTime % 1132);
            }
        }

        // Trace for "aˇ'bcˇd": a is drawn; ˇ goes to AFTER_MARKER; the apostrophe opens the pink
        // run and is hidden; b and c are pink; ˇ goes to AFTER_MARKER_EXIT and is hidden; d is
        // drawn in its own colour and the state returns to NORMAL.
        for (int i = 0; i < chars.size(); i++) {
            CharInfo info = chars.get(i);
            char ch = info.ch;
            Style style = info.style;

            boolean shouldRender = true;
            Style outStyle = style;
            int color = pColor;
            float dx = 0, dy = 0;
            boolean isSpecial = false;

            // 处理状态
            if (state == STATE_AFTER_MARKER || state == STATE_AFTER_MARKER_EXIT) {
                // An apostrophe after a closing ˇ reopens pink, so in "ˇ'abˇ'cd" all four markers
                // are hidden and a, b, c, d form one continuous pink run.
                if (ch == '\'') {
                    state = STATE_DREAM_PINK;
                    shouldRender = false;
                } else if (ch == 'ˇ') {
                    if (state == STATE_AFTER_MARKER) {
                        // Two ˇ in a row: the first is drawn as a literal in the style it arrived
                        // with, and the second stays pending in markerStyle.
                        renderChar('ˇ', markerStyle, currentX, pY, pColor, pDropShadow,
                                pMatrix, pBuffer, pDisplayMode, pBackgroundColor,
                                pPackedLightCoords, charIndex, false);
                        // The literal marker advances by its width in the style it arrived with,
                        // not the current char's style.
                        currentX += this.m_92724_(FormattedCharSequence.m_13714_("ˇ", markerStyle));
                        charIndex++;
                        shouldRender = false;
                    } else {
                        // AFTER_MARKER_EXIT followed by ˇ: the closing ˇ is dropped, and this ˇ is
                        // held as a new pending marker.
                        state = STATE_AFTER_MARKER;
                        markerStyle = style;
                        shouldRender = false;
                    }
                } else {
                    // In the exit state, the closing ˇ is not drawn. Only a ˇ held in AFTER_MARKER
                    // is printed literally.
                    if (state == STATE_AFTER_MARKER) {
                        renderChar('ˇ', markerStyle, currentX, pY, pColor, pDropShadow,
                                pMatrix, pBuffer, pDisplayMode, pBackgroundColor,
                                pPackedLightCoords, charIndex, false);
                        currentX += this.m_92724_(FormattedCharSequence.m_13714_("ˇ", markerStyle));
                        charIndex++;
                    }

                    // The char after the marker takes its style's colour made opaque, or the
                    // caller's colour when the style has none.
                    if (style.m_131135_() != null) {
                        color = 0xFF000000 | style.m_131135_().m_131265_();
                    }

                    renderChar(ch, style, currentX, pY, color, pDropShadow,
                            pMatrix, pBuffer, pDisplayMode, pBackgroundColor,
                            pPackedLightCoords, charIndex, false);
                    currentX += this.m_92724_(FormattedCharSequence.m_13714_(String.valueOf(ch), style));
                    charIndex++;
                    // Resetting to NORMAL means only the next ˇ can start a new marker.
                    state = STATE_NORMAL;
                    shouldRender = false;
                }
            } else if (state == STATE_DREAM_PINK) {
                if (ch == 'ˇ') {
                    state = STATE_AFTER_MARKER_EXIT;
                    markerStyle = style;
                    shouldRender = false;
                } else {
                    isSpecial = true;
                    // The state constant 3 doubles as the colour, which routes this glyph to the
                    // animated path in renderChar and calcColor.
                    color = STATE_DREAM_PINK;
                    // dx stays within ±0.5 and dy within ±0.6 px; each char shifts the phase by
                    // 0.4 and 0.3 radians, so neighbours move out of step, and the periods are
                    // about 5.2 s for dx and 4.2 s for dy.
                    dx = (float)Math.sin((time * 0.0012) + charIndex * 0.4) * 0.5f;
                    dy = (float)Math.cos((time * 0.0015) + charIndex * 0.3) * 0.6f;
                    outStyle = style.m_131148_(null).m_131162_(false);
                }
            } else {
                if (ch == 'ˇ') {
                    state = STATE_AFTER_MARKER;
                    markerStyle = style;
                    shouldRender = false;
                } else {
                    if (style.m_131135_() != null) {
                        color = 0xFF000000 | style.m_131135_().m_131265_();
                    }
                }
            }

            // 执行渲染
            if (shouldRender) {
                // dx and dy only offset where the glyph is drawn. currentX advances by the glyph's
                // width in its own style, so the wobble never shifts the following chars.
                renderChar(ch, outStyle, currentX + dx, pY + dy, color,
                        pDropShadow, pMatrix, pBuffer, pDisplayMode,
                        pBackgroundColor, pPackedLightCoords, charIndex, isSpecial);
                // Measured with outStyle, the same style the glyph was drawn with, so the next
                // char starts right after it.
                currentX += this.m_92724_(FormattedCharSequence.m_13714_(String.valueOf(ch), outStyle));
                charIndex++;
            }
        }

        // 处理悬空的ˇ
        if (state == STATE_AFTER_MARKER) {
            // A text ending in a pending ˇ, such as "abcˇ", shows it literally; a closing ˇ at the
            // end (AFTER_MARKER_EXIT) stays hidden, and an unclosed pink run simply ends.
            renderChar('ˇ', markerStyle, currentX, pY, pColor, pDropShadow,
                    pMatrix, pBuffer, pDisplayMode, pBackgroundColor,
                    pPackedLightCoords, charIndex, false);
            currentX += this.m_92724_(FormattedCharSequence.m_13714_("ˇ", markerStyle));
        }

        // 在渲染完成后应用撕裂效果
        if (isDreamFinaleName && shouldTriggerTearing(cleanText, nameTick)) {
            // The tearing copies are drawn after all chars so they lie over them; they use
            // cleanText in the default style from pX, ignoring the pink wobble and markers.
            renderTearingEffect(cleanText, pX, pY, pMatrix, pBuffer, pDisplayMode,
                    pBackgroundColor, pPackedLightCoords, time);
        }

        // The end x is truncated, so 12.7 returns 12.
        return (int)currentX;
    }

    /**
     * 判断是否应该触发撕裂
     */
    private boolean shouldTriggerTearing(String cleanText, int nameTick) {
        // Each window is 5 ticks of the 1132-tick cycle, and the first four require an exact match
        // of the text with markers removed.
        if (nameTick >= 440 && nameTick < 445 && cleanText.equals("——Dream・Sakura——")) {
            return true;
        }

        if (nameTick >= 520 && nameTick < 525 && cleanText.equals("「梦 樱 死 在 了 那 场 梦」")) {
            return true;
        }

        if (nameTick >= 532 && nameTick < 537 && cleanText.equals("「若 梦 一 场」")) {
            return true;
        }

        if (nameTick >= 612 && nameTick < 617 && cleanText.equals("——梦幻・终序——")) {
            return true;
        }

        // This last window fires for any text holding both —— and ・; a name with only 「 and 」 does
        // not tear here.
        if (nameTick >= 692 && nameTick < 697) {
            return cleanText.contains("——") && cleanText.contains("・");
        }

        return false;
    }

    /**
     * 渲染单个字符
     */
    private void renderChar(char ch, Style style, float x, float y, int color,
                            boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer,
                            DisplayMode displayMode, int backgroundColor, int packedLight,
                            int charIndex, boolean isDream) {
        // Only the pink branch of renderFont sets both isDream and colour 3, so every other char,
        // including literal markers, takes the inherited single-char path below.
        if (isDream && color == STATE_DREAM_PINK) {
            var seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);
            long time = Util.m_137550_();
            // A style without a font falls back to Style.f_131100_; the glyph looked up here only
            // supplies the render type.
            FontSet fontSet = this.m_92863_(style.m_131192_() != null ? style.m_131192_() : Style.f_131100_);
            BakedGlyph bakedglyph = fontSet.m_95078_(ch);


            // The hue advances 0.0008 per ms, a full cycle every 1250 ms, with adjacent chars 0.08
            // apart.
            float hue = ((time * 0.0008f) + (charIndex * 0.08f)) % 1.0f;
            float mixedHue;
            // Hues below 0.3 map to about 0.95 to 0.97, the rest to 0.75 to 0.92; for example hue
            // 0.1 gives 0.9567 and hue 0.5 gives about 0.7986.
            if (hue < 0.3f) {
                mixedHue = 0.95f + (hue * 0.067f);
            } else {
                mixedHue = 0.75f + ((hue - 0.3f) * 0.243f);
            }

            // The RGB from m_14169_ at saturation 0.9 and value 0.65 gets alpha 0x90 for the glow
            // copy.
            int glowRgb = Mth.m_14169_(mixedHue, 0.9f, 0.65f);
            int backGlow = 0x90000000 | glowRgb;

            RenderType baseType = bakedglyph.m_181387_(displayMode);
            RenderType glowRt = DSFontRenderTypes.getCachedGlowLayer(baseType, displayMode);

            // World-space text: the glow copy sits 0.5 px right and down and 250 units back on z,
            // then the body is drawn with colour 3 so its strips take the animated palette.
            if (displayMode == DisplayMode.NORMAL) {
                Matrix4f glowMat = new Matrix4f(matrix);
                glowMat.translate(0.5f, 0.5f, -250.0f);
                this.drawInternal(seq, x, y, backGlow, false, glowMat, buffer, displayMode, backgroundColor, packedLight, charIndex, true);

                // 2. 本体
                this.drawInternal(seq, x, y, color, false, matrix, buffer, displayMode, backgroundColor, packedLight, charIndex);
            } else {
                // --- UI 模式 ---
                if (buffer instanceof MultiBufferSource.BufferSource source) {
                    // For UI text the buffer is flushed with m_109911_ first, then with m_109912_
                    // for the glow type after the glow draw and for the base type after the body,
                    // so the glow is submitted before the body.
                    source.m_109911_();

                    Matrix4f glowMat = new Matrix4f(matrix);
                    // A smaller 0.4 px offset and only -0.01 on z keep the glow just behind the
                    // body in UI space.
                    glowMat.translate(0.4f, 0.4f, -0.01f);
                    this.drawInternal(seq, x, y, backGlow, false, glowMat, source, displayMode, backgroundColor, packedLight, charIndex, true);

                    source.m_109912_(glowRt);

                    this.drawInternal(seq, x, y, color, false, matrix, source, displayMode, backgroundColor, packedLight, charIndex);

                    source.m_109912_(baseType);
                }
            }


            // Runs for each pink glyph in both display modes, always without a shadow.
            this.renderGlitchEffect(seq, x, y, color, false, matrix, buffer,
                    displayMode, backgroundColor, packedLight, charIndex, time);
        } else {
            // Non-pink chars keep the caller's shadow flag and colour.
            super.m_272085_(FormattedCharSequence.m_13714_(String.valueOf(ch), style), x, y, color,
                    dropShadow, matrix, buffer, displayMode,
                    backgroundColor, packedLight);
        }
    }

    /**
     * 字符闪烁 - 慎启动
     */
    private void renderGlitchEffect(FormattedCharSequence seq, float x, float y, int color,
                                    boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer,
                                    DisplayMode displayMode, int backgroundColor, int packedLight,
                                    int charIndex, long time) {

        // Most frames give zero burst, and the glyph then gets no ghosts at all.
        float burstIntensity = getGlitchBurst(time, charIndex);
        if (burstIntensity <= 0) return;


        // RGB分离基于burst强度 - 红蓝两色
        if (burstIntensity > 0.3f) {
            // Above 0.3 the red ghost sits 2×burst px left and the blue one the same distance
            // right, both at alpha 0x66; at burst 0.5 that is 1 px each way.
            float redOffset = -2.0f * burstIntensity;
            int redColor = 0x66FF0000;  // 半透明红色
            this.drawInternal(seq, x + redOffset, y, redColor, false, matrix,
                    buffer, displayMode, backgroundColor, packedLight, charIndex);
        }

        if (burstIntensity > 0.3f) {
            float blueOffset = 2.0f * burstIntensity;
            int blueColor = 0x660000FF;  // 半透明蓝色
            this.drawInternal(seq, x + blueOffset, y, blueColor, false, matrix,
                    buffer, displayMode, backgroundColor, packedLight, charIndex);
        }

        // 主渲染 - 密集分层破碎效果
        if (burstIntensity > 0.5f) {
            // 高强度时分层破碎 - 2-4层
            int sliceCount = 2 + (int)(Math.random() * 3);
            // A 9 px glyph height is assumed; with 2 to 4 slices each slice is 4.5, 3 or 2.25 px.
            float charHeight = 9.0f;
            float sliceHeight = charHeight / sliceCount;

            for (int i = 0; i < sliceCount; i++) {
                if (Math.random() < 0.3f) {
                    // Each slice is drawn with a 30% chance per frame, slice i moved up by i slice
                    // heights.
                    float sliceY = y - i * sliceHeight;

                    // 阶梯式不规则偏移 - 每层独立计算
                    float stepNoise = (float)Math.floor(Math.sin(time * 0.008 + i * 3.7) * 6) / 6;
                    // stepNoise is a multiple of 1/6 between -1 and 1; for a sine of 0.5 it is
                    // floor(3)/6 = 0.5, and at burst 0.6 the offset becomes 0.5×12×0.6 = 3.6 px.
                    float glitchOffset = stepNoise * 12.0f * burstIntensity;

                    // 极端爆发层 - 10%概率超大偏移
                    if (Math.random() < 0.1f) {
                        // One slice in ten gets an extra shift of up to ±10 px.
                        glitchOffset += (float)((Math.random() - 0.5) * 20);
                    }

                    Matrix4f sliceMatrix = new Matrix4f(matrix);
                    // 在矩阵级别应用扭曲
                    sliceMatrix.translate(glitchOffset, -i * sliceHeight * 0.15f, 0);

                    // The offset goes into both the matrix and x, and the whole glyph is drawn for
                    // each slice that passes.
                    this.drawInternal(seq, x + glitchOffset, sliceY, color, false,
                            sliceMatrix, buffer, displayMode, backgroundColor, packedLight, charIndex);
                }
            }
        }
    }

    /**
     * 闪烁爆发强度 - 使用多重正弦噪声
     */
    private float getGlitchBurst(long time, int charIndex) {
        // 使用多个正弦的组合模拟混沌
        float noise = (float)(
                Math.sin(time * 0.008 + charIndex * 1.7) * 0.5 +
                        Math.sin(time * 0.017 + charIndex * 2.3) * 0.3f +
                        Math.sin(time * 0.031 + charIndex * 3.1) * 0.2f
        );

        // The weights 0.5, 0.3 and 0.2 keep the sum within -1 to 1, so this maps it to 0 to 1.
        noise = (noise + 1) / 2; // 归一化到0-1

        // 剧烈爆发阈值
        if (noise > 0.85f) {
            // Only the top 15% yields a burst: noise 0.91 gives 0.4, red and blue ghosts only,
            // while 0.94 gives 0.6, which adds slices.
            return (noise - 0.85f) / 0.15f; // 0到1的爆发强度
        }

        return 0;
    }

    /**
     * 剧烈撕裂效果 - 色块四散
     */
    private void renderTearingEffect(String drawText, float startX, float startY,
                                    Matrix4f matrix4f, MultiBufferSource bufferSource,
                                    DisplayMode displayMode, int backgroundColor, int light,
                                    long milliTime) {

        // Seeded from the text's hash, so the same name always tears in the same direction across
        // frames.
        RandomSource directionRandom = RandomSource.m_216335_(drawText.hashCode());
        float angle = directionRandom.m_188501_() * 6.2831855F;  // 0-360度
        float dirX = Mth.m_14089_(angle);
        float dirY = Mth.m_14031_(angle);

        // 主文字 - 黑白交替
        boolean isWhite = (milliTime / 10) % 2 == 0;  // 每10ms切换一次
        // Drawn again for each frame, so the shake amplitude between 1.5 and 2.5 px changes from
        // frame to frame.
        float shakeIntensity = (float)(1.5 + Math.random());  // 晃动强度 1.5-2.5像素
        float shakeSpeed = 325.0f;  // 切换速度
        // Both axes share one sine, so the shake moves back and forth along the fixed direction
        // with a period of about 2 s (2π×325 ms).
        float shakeX = Mth.m_14031_(milliTime / shakeSpeed) * shakeIntensity * dirX;
        float shakeY = Mth.m_14031_(milliTime / shakeSpeed) * shakeIntensity * dirY;

        int mainColor = isWhite ? 0xFFFFFFFF : 0xFF000000;

        // 主体
        FormattedCharSequence textSeq = FormattedCharSequence.m_13714_(drawText, Style.f_131099_);

        // 直接渲染主文字（不在这里做特殊处理）
        super.m_272085_(textSeq,
                startX + shakeX, startY + shakeY, mainColor, false, matrix4f, bufferSource, displayMode, 0, light);

        // 拖影
        int copyCount = 8;  // 拖影数量
        // Trailing copies sit at intensity×1.5×i along the direction; at intensity 2 that is 3, 6,
        // … 24 px, with odd i black and even i white.
        for (int i = 1; i <= copyCount; i++) {
            // 越往后偏移越大
            float offset = shakeIntensity * i * 1.5f;

            // 保持相同的晃动方向，只是偏移更大
            // 沿着运动向量向后延伸
            float offsetX = offset * dirX;
            float offsetY = offset * dirY;

            // 后续拖影的颜色交替
            int copyColor = (i % 2 == 0) ? 0xFFFFFFFF : 0xFF000000;

            super.m_272085_(textSeq,
                    startX + offsetX, startY + offsetY, copyColor, false, matrix4f, bufferSource, displayMode, 0, light);
        }

        // 反向拖影 - 也在延伸
        for (int i = 1; i <= 8; i++) {
            // The opposite trail uses 1.2 steps and inverts the colours, odd i white.
            float offset = -shakeIntensity * i * 1.2f;  // 负偏移
            float offsetX = offset * dirX;
            float offsetY = offset * dirY;
            int copyColor = (i % 2 == 1) ? 0xFFFFFFFF : 0xFF000000;

            super.m_272085_(textSeq,
                    startX + offsetX, startY + offsetY, copyColor, false, matrix4f, bufferSource, displayMode, 0, light);
        }

        // 添加很多细长的小色块，加强拖影效果
        RandomSource random = RandomSource.m_216335_(milliTime / 50);  // 每50ms刷新
        // 随机小块数量
        for (int i = 0; i < 12; i++) {
            // Seeded from milliTime/50, so the 12 random copies hold their layout for each 50 ms
            // bucket; each lies within ±6 px along the direction plus ±1.5 px on each axis.
            float randomOffset = (random.m_188501_() - 0.5f) * 12.0f;  // 偏移范围
            float randomOffsetX = randomOffset * dirX + (random.m_188501_() - 0.5f) * 3.0f;
            float randomOffsetY = randomOffset * dirY + (random.m_188501_() - 0.5f) * 3.0f;

            // 随机色块，更加破碎
            int copyColor = random.m_188499_() ? 0xFFFFFFFF : 0xFF000000;

            super.m_272085_(textSeq,
                    startX + randomOffsetX, startY + randomOffsetY, copyColor, false, matrix4f, bufferSource, displayMode, 0, light);
        }

        // 灰度渐变的拖影
        for (int i = 1; i <= 3; i++) {
            // Three short copies behind the text fade in grey: about 170, 85, 0 when the main text
            // is white, and about 85, 170, 255 when it is black.
            float offset = -shakeIntensity * i * 0.8f;
            float offsetX = offset * dirX;
            float offsetY = offset * dirY;

            // 灰度渐变：白色时由亮到暗，黑色时由暗到亮
            int grayValue = isWhite ?
                    (int)(255 * (1.0f - i / 3.0f)) :
                    (int)(255 * (i / 3.0f));
            // One grey byte is copied into red, green and blue with full alpha.
            int semiColor = 0xFF000000 | (grayValue << 16) | (grayValue << 8) | grayValue;

            super.m_272085_(textSeq,
                    startX + offsetX, startY + offsetY, semiColor, false, matrix4f, bufferSource, displayMode, 0, light);
        }
    }

    /**
     * 绘制文本内部方法
     */
    public void drawInternal(FormattedCharSequence pText, float pX, float pY, int pColor,
                             boolean pDropShadow, Matrix4f pMatrix, MultiBufferSource pBufferSource,
                             DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords, int charIndex) {
        // Plain drawing without the glow render-type variant.
        drawInternal(pText, pX, pY, pColor, pDropShadow, pMatrix, pBufferSource, pDisplayMode, pBackgroundColor, pPackedLightCoords, charIndex, false);
    }

    /**
     * 绘制文本内部方法 - 支持发光层参数
     */
    public void drawInternal(FormattedCharSequence pText, float pX, float pY, int pColor,
                             boolean pDropShadow, Matrix4f pMatrix, MultiBufferSource pBufferSource,
                             DisplayMode pDisplayMode, int pBackgroundColor, int pPackedLightCoords, int charIndex, boolean isGlowLayer) {
        // A background pass only runs for a non-zero background. It draws no glyphs; its quad spans
        // from pX to pX plus the text's width.
        if (pBackgroundColor != 0) {
            // 绘制背景色
            DSStringRenderOutput backgroundOutput = new DSStringRenderOutput(
                    pBufferSource, pX, pY, pColor, false, pMatrix, pDisplayMode, pPackedLightCoords, charIndex);
            // The background quad runs from pX to pX plus the whole text's width, measured before
            // any glyph is drawn.
            backgroundOutput.x += this.m_92724_(pText);
            backgroundOutput.finish(pBackgroundColor, pX);
        }

        // Only this output takes the glow flag; the shadow-matrix pass below always uses the plain
        // render type.
        DSStringRenderOutput textOutput = new DSStringRenderOutput(
                pBufferSource, pX, pY, pColor, pDropShadow, pMatrix, pDisplayMode, pPackedLightCoords, charIndex, isGlowLayer);

        // The first pass has dropShadow set, so its colours are dimmed to 25% and each glyph is
        // moved by its own shadow offset; the second pass draws at full colour.
        if (pDropShadow) {
            // 先画阴影，再以偏移矩阵画文字
            pText.m_13731_(textOutput);
            textOutput.finish(0, pX);

            Matrix4f shadowMatrix4f = new Matrix4f(pMatrix);
            // The copy keeps the caller's matrix untouched and adds f_92712_ with -0.01 on z.
            shadowMatrix4f.translate(f_92712_.x, f_92712_.y, -0.01f);

            pText.m_13731_(new DSStringRenderOutput(
                    pBufferSource, pX, pY, pColor, false, shadowMatrix4f, pDisplayMode, pPackedLightCoords, charIndex));
        } else {
            // 绘制文字
            pText.m_13731_(textOutput);
            textOutput.finish(0, pX);
        }
    }

    /**
     * 渲染输出类
     */
    @OnlyIn(Dist.CLIENT)
    public final class DSStringRenderOutput implements FormattedCharSink {
        /**
         * Each glyph is split into 48 vertical strips, so 49 colours are needed for their edges.
         */
        private static final int SEGMENTS = 48;
        public final MultiBufferSource bufferSource;
        public final boolean dropShadow;
        /**
         * Scales red, green and blue only; alpha is never dimmed.
         */
        public final float dimFactor;
        public final Matrix4f pose;
        public final DisplayMode mode;
        public final int packedLightCoords;
        /**
         * The char index that sets this output's palette phase; it stays fixed for every glyph
         * this output draws.
         */
        private final int index;
        private final boolean isGlow; // 标记是否为发光层
        public float x;
        public float y;
        public int color;
        @Nullable
        public List<BakedGlyph.Effect> effects;
        /**
         * Reused for each glyph; every m_6411_ call overwrites all 49 entries before drawing.
         */
        private final int[] segmentColors = new int[SEGMENTS + 1];

        public DSStringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color,
                                    boolean dropShadow, Matrix4f pose, DisplayMode mode,
                                    int packedLightCoords, int index) {
            this(bufferSource, x, y, color, dropShadow, pose, mode, packedLightCoords, index, false);
        }

        // 带发光标记的构造函数
        public DSStringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color,
                                    boolean dropShadow, Matrix4f pose, DisplayMode mode,
                                    int packedLightCoords, int index, boolean isGlow) {
            this.bufferSource = bufferSource;
            this.x = x;
            this.y = y;
            this.color = color;
            this.dropShadow = dropShadow;
            this.dimFactor = dropShadow ? 0.25F : 1.0F;
            this.pose = pose;
            this.mode = mode;
            this.packedLightCoords = packedLightCoords;
            this.index = index;
            this.isGlow = isGlow;
        }

        /**
         * localPhase runs from 0 at a glyph's left edge to 1 at its right.
         */
        private int calcColor(float localPhase, int color) {
            // The sentinel 3 selects the animated palette. Any other value keeps its alpha, or is
            // made opaque if it has none.
            if (color == 3) {
                long time = Util.m_137550_();
                // The palette cycles once per second; across one glyph t moves by 0.15, and the
                // next index starts 0.15 further on.
                float t = (time * 0.001f + (index + localPhase) * 0.15f) % 1.0f;

                int[] palette = {0xFFFFB7C5, 0xFFFBC2EB, 0xFFD1BBFF, 0xFFB39DDB, 0xFF9575CD, 0xFFE0F7FA, 0xFFFFB7C5};

                // The first and last entries match, so the cycle wraps without a jump; six spans
                // of 1/6 each.
                float segment = 1.0f / (palette.length - 1);
                int i = (int) (t / segment);
                float f = (t - i * segment) / segment;
                // For t 0.25, i is 1 and f is 0.5, and the cosine ease gives f2 0.5, halfway
                // between palette entries 1 and 2.
                float f2 = (float) (1.0 - Math.cos(f * Math.PI)) / 2.0F;

                int c1 = palette[i];
                // Because t stays below 1, i is at most 5, and the min only guards the top entry.
                int c2 = palette[Math.min(i + 1, palette.length - 1)];

                int r = (int) Mth.m_14179_(f2, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
                int g = (int) Mth.m_14179_(f2, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
                int b = (int) Mth.m_14179_(f2, c1 & 0xFF, c2 & 0xFF);

                // 增强发光效果
                float brightnessBoost = (float) Math.pow(Math.sin(t * Math.PI), 4) * 15.0f;

                // 让白色分量更多，产生更浓的发光（偏向白色）
                r = Math.min(255, r + (int) (brightnessBoost * 0.6f));
                // brightnessBoost peaks at 15 when t is 0.5 and is 0 at t 0 or 1; scaled by 0.6,
                // 1.0 and 1.2 it adds up to 9, 15 and 18 to red, green and blue, each clamped at
                // 255.
                g = Math.min(255, g + (int) (brightnessBoost * 1.0f));
                b = Math.min(255, b + (int) (brightnessBoost * 1.2f));

                return 0xFF000000 | r << 16 | g << 8 | b;
            } else {
                // Alpha bytes 0x00 to 0x03 count as none: 0x00FF0000 becomes 0xFFFF0000, while
                // 0x66FF0000 stays as it is.
                return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
            }
        }

        @Override
        public boolean m_6411_(int i, Style style, int codePoint) {
            FontSet fontSet = DSFontRenderer.this.m_92863_(style.m_131192_());
            GlyphInfo glyphInfo = fontSet.m_243128_(codePoint, DSFontRenderer.this.f_242994_);
            // When m_131176_ holds, any code point except a space (32) takes the glyph from
            // m_95067_ instead of its own.
            BakedGlyph baked = style.m_131176_() && codePoint != 32 ? fontSet.m_95067_(glyphInfo) : fontSet.m_95078_(codePoint);

            boolean bold = style.m_131154_();
            // Set only on shadow passes, it shifts the quads and the lines alike.
            float shadowOff = this.dropShadow ? glyphInfo.m_5645_() : 0.0F;
            float advance = glyphInfo.m_83827_(bold);

            // Colours are recomputed from the clock for every glyph, so even one call yields a
            // gradient that moves between frames.
            for (int j = 0; j <= SEGMENTS; j++) {
                float phase = j / (float) SEGMENTS;
                this.segmentColors[j] = calcColor(phase, this.color);
            }

            // 发光层使用基于 baked 类型的发光变体
            RenderType rt;
            if (this.isGlow) {
                RenderType baseType = baked.m_181387_(this.mode);
                rt = DSFontRenderTypes.getCachedGlowLayer(baseType, this.mode);
            } else {
                rt = baked.m_181387_(this.mode);
            }
            VertexConsumer vc = this.bufferSource.m_6299_(rt);

            // An EmptyGlyph emits no quads but still advances x and can carry line effects.
            if (!(baked instanceof EmptyGlyph)) {
                renderMultiSegment(baked, style.m_131161_(), this.x + shadowOff, this.y + shadowOff,
                        this.pose, vc, this.segmentColors, this.packedLightCoords);
            }

            float x0 = this.x + shadowOff;
            float y0 = this.y + shadowOff;
            float lineY = this.dropShadow ? 1.0F : 0.0F;
            // Both lines take the colour of the glyph's first strip.
            float[] line = unpack(this.segmentColors[0]);
            if (style.m_131168_()) {
                // Lines are 1 px thick, at 4.5 and at 9 px below the glyph origin, and reach one
                // pixel left of the glyph to its advance.
                this.addEffect(new BakedGlyph.Effect(x0 + lineY - 1.0F, y0 + 4.5F, x0 + lineY + advance, y0 + 4.5F - 1.0F, 0.01F, line[0], line[1], line[2], line[3]));
            }
            if (style.m_131171_()) {
                this.addEffect(new BakedGlyph.Effect(x0 + lineY - 1.0F, y0 + 9.0F, x0 + lineY + advance, y0 + 9.0F - 1.0F, 0.01F, line[0], line[1], line[2], line[3]));
            }
            // The advance includes bold's extra width, so later glyphs line up with vanilla
            // measurement.
            this.x += advance;
            return true;
        }

        private void renderMultiSegment(BakedGlyph glyph, boolean italic, float x, float y, Matrix4f matrix, VertexConsumer buffer, int[] colors, int packedLight) {
            // The glyph's own bounds are offset from the pen position; top and bottom are lifted 3
            // px.
            float left = x + glyph.f_95205_;
            float right = x + glyph.f_95206_;
            float top = y + glyph.f_95207_ - 3.0F;
            float bottom = y + glyph.f_95208_ - 3.0F;
            // Italic shears the top edge right by 1 − 0.25×top, so higher vertices shift further.
            float italicTop = italic ? 1.0F - 0.25F * glyph.f_95207_ : 0.0F;
            float italicBottom = italic ? 1.0F - 0.25F * glyph.f_95208_ : 0.0F;

            // Screen width and texture width are split evenly; an 8 px glyph gives strips 1/6 px
            // wide.
            float segmentWidth = (right - left) / SEGMENTS;
            float segmentU = (glyph.f_95202_ - glyph.f_95201_) / SEGMENTS;

            for (int i = 0; i < SEGMENTS; i++) {
                float x0 = left + i * segmentWidth;
                float x1 = left + (i + 1) * segmentWidth;
                float u0 = glyph.f_95201_ + i * segmentU;
                float u1 = glyph.f_95201_ + (i + 1) * segmentU;

                // 四边形的四个顶点，左右两侧颜色分别取相邻分段
                float[] colLeft = unpack(colors[i]);
                // Left vertices take edge i and right vertices edge i+1, so shared edges match and
                // the gradient has no seams.
                float[] colRight = unpack(colors[i + 1]);

                // 左上
                buffer.m_252986_(matrix, x0 + italicTop, top, 0.0F)
                        .m_85950_(colLeft[0], colLeft[1], colLeft[2], colLeft[3])
                        .m_7421_(u0, glyph.f_95203_)
                        .m_85969_(packedLight)
                        .m_5752_();
                // 左下
                buffer.m_252986_(matrix, x0 + italicBottom, bottom, 0.0F)
                        .m_85950_(colLeft[0], colLeft[1], colLeft[2], colLeft[3])
                        .m_7421_(u0, glyph.f_95204_)
                        .m_85969_(packedLight)
                        .m_5752_();
                // 右下
                buffer.m_252986_(matrix, x1 + italicBottom, bottom, 0.0F)
                        .m_85950_(colRight[0], colRight[1], colRight[2], colRight[3])
                        .m_7421_(u1, glyph.f_95204_)
                        .m_85969_(packedLight)
                        .m_5752_();
                // 右上
                buffer.m_252986_(matrix, x1 + italicTop, top, 0.0F)
                        .m_85950_(colRight[0], colRight[1], colRight[2], colRight[3])
                        .m_7421_(u1, glyph.f_95203_)
                        .m_85969_(packedLight)
                        .m_5752_();
            }
        }

        private float[] unpack(int c) {
            // ARGB unpacks to red, green, blue, alpha floats in 0 to 1, with the shadow dim
            // applied to the colour channels.
            return new float[]{
                    ((c >> 16) & 0xFF) / 255f * dimFactor,
                    ((c >> 8) & 0xFF) / 255f * dimFactor,
                    (c & 0xFF) / 255f * dimFactor,
                    ((c >> 24) & 0xFF) / 255f
            };
        }

        public float finish(int pBackgroundColor, float pX) {
            // The background rectangle spans from one pixel left of pX to one past the pen x, and
            // from y down to y+10, at z -0.02 behind the glyphs.
            if (pBackgroundColor != 0) {
                // 颜色格式：(A << 24) | (R << 16) | (G << 8) | B
                float alpha = ((pBackgroundColor >> 24) & 0xFF) / 255.0F;  // Alpha (最高8位)
                float red = ((pBackgroundColor >> 16) & 0xFF) / 255.0F;   // Red (次高8位)
                float green = ((pBackgroundColor >> 8) & 0xFF) / 255.0F;  // Green (第三位)
                float blue = (pBackgroundColor & 0xFF) / 255.0F;          // Blue (最低8位)

                float lineWidth = 1.0F;
                this.addEffect(new BakedGlyph.Effect(pX - lineWidth, this.y + 9.0F + lineWidth, this.x + lineWidth, this.y, -0.02F, red, green, blue, alpha));
            }
            if (this.effects != null) {
                // All queued effects are drawn with the default font's m_95064_ glyph and its
                // render type.
                BakedGlyph bakedglyph = DSFontRenderer.this.m_92863_(Style.f_131100_).m_95064_();
                VertexConsumer vertexconsumer = this.bufferSource.m_6299_(bakedglyph.m_181387_(this.mode));


                for (BakedGlyph.Effect effect : this.effects) {
                    bakedglyph.m_95220_(effect, this.pose, vertexconsumer, this.packedLightCoords);
                }
            }
            // Returns pX unchanged, not the end position.
            return pX;
        }

        public void addEffect(BakedGlyph.Effect pEffect) {
            // The list is created on the first effect, so outputs without lines or background
            // allocate none.
            if (this.effects == null) {
                this.effects = Lists.newArrayList();
            }

            this.effects.add(pEffect);
        }
    }
}
