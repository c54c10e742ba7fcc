/*
 * Hands Font's batched drawing of formatted character sequences to DSFontRenderer when the text
 * carries a marker character. The head injection first defers to Modern UI and then scans the
 * sequence. A marked sequence is drawn by DSFontRenderer, and its return value becomes
 * drawInBatch's result, which cancels the original. Any other text falls through to the vanilla
 * drawing code.
 */
package com.core.dream_sakura.mixin.font;

import com.core.dream_sakura.client.render.font.DSFontRenderer;
import com.core.dream_sakura.client.render.font.ModernUICompatibility;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Font.class)
public abstract class EnhancedFontMixin {
    @Unique
    private static boolean containsSpecialMarker(FormattedCharSequence fcs) {
        // The lambda can only change an effectively final holder, so the flag lives in an
        // AtomicReference. It starts false, which is also the result for an empty sequence.
        AtomicReference<Boolean> hasMarker = new AtomicReference<>(false);
        fcs.m_13731_((index, style, codePoint) -> {
            char ch = (char) codePoint;
            if (ch == '\u02C7') {
                hasMarker.set(true);
                // Returning false ends the walk at the first marker, so the rest of the sequence
                // is not visited.
                return false;
            }
            return true;
        });
        return hasMarker.get();
    }

    @Unique
    private static String getFormattingCode(FormattedCharSequence fcs) {
        // Every character is visited, and each non-null colour overwrites the one before it. The
        // result is therefore the colour string of the last coloured character, or an empty string
        // when no character has a colour.
        AtomicReference<String> formatCode = new AtomicReference<>("");
        fcs.m_13731_((index, style, codePoint) -> {
            Optional<TextColor> optional = Optional.ofNullable(style.m_131135_());
            if (optional.isPresent()) {
                TextColor textColor = optional.get();
                formatCode.set(textColor.m_131274_());
            }
            return true;
        });
        return formatCode.get();
    }

    @Inject(at = @At("HEAD"), method = "drawInBatch(Lnet/minecraft/util/FormattedCharSequence;FFIZLorg/joml/Matrix4f;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/gui/Font$DisplayMode;II)I", cancellable = true)
    private void drawWithCustomEffect(FormattedCharSequence fcs, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource bufferSource, Font.DisplayMode displayMode, int backgroundColor, int packedLight, CallbackInfoReturnable<Integer> cir) {
        // Leave text that Modern UI renders itself untouched
        if (ModernUICompatibility.shouldUseModernUIRendering(fcs)) {
            return;
        }

        // Unmarked text returns without touching cir, so the original drawInBatch runs as normal.
        if (containsSpecialMarker(fcs)) {
            DSFontRenderer dsFont = DSFontRenderer.getFont();
            int result = dsFont.m_272191_(fcs, x, y, color, dropShadow, matrix, bufferSource, displayMode, backgroundColor, packedLight);
            // The renderer's int is what callers of drawInBatch receive in place of the vanilla
            // result.
            cir.setReturnValue(result);
            cir.cancel();
        }
    }
}
