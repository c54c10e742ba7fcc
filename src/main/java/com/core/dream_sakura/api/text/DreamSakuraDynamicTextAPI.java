/*
 * Keeps a per-item table of RGB colour stops and turns a string into a component whose characters
 * are coloured along that gradient. setGradientConfig fills or clears the table, and
 * hasGradientConfig checks it. applyGradientToText maps each character to a point between 0 and 1,
 * and colorAt resolves that point to a colour between two neighbouring stops. The table is a
 * static concurrent map shared by all callers and keyed by item id.
 */
package com.core.dream_sakura.api.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;

/**
 * 供其他模组使用：为物品名称设置渐变色
 */
public class DreamSakuraDynamicTextAPI {
    /**
     * Maps an item id to its colour stops. Arrays stored here are copies, so a caller that later
     * changes its own array does not alter the gradient.
     */
    private static final Map<String, int[]> GRADIENTS = new ConcurrentHashMap<>();

    /**
     * @param itemId 物品注册名，例如 minecraft:diamond
     * @param rgb    渐变色（0xRRGGBB），至少一个
     */
    public static void setGradientConfig(String itemId, int... rgb) {
        // Calling with no colours removes the entry, so the item's text falls back to plain
        // output.
        if (rgb.length == 0) {
            GRADIENTS.remove(itemId);
        } else {
            GRADIENTS.put(itemId, rgb.clone());
        }
    }

    public static boolean hasGradientConfig(String itemId) {
        return GRADIENTS.containsKey(itemId);
    }

    /**
     * 每个字符按（位置 + 偏移）在渐变色上取色
     */
    public static Component applyGradientToText(String text, String itemId, int offset) {
        int[] colors = GRADIENTS.get(itemId);
        // If the item has no gradient, or the text is empty, the text is returned as one plain
        // literal component.
        if (colors == null || text.isEmpty()) return Component.m_237113_(text);

        MutableComponent result = Component.m_237119_();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            // floorMod keeps the shifted position within 0..length-1 for any offset, negative ones
            // included. For "abcd" with offset -1, character 0 takes position 3, so changing the
            // offset rotates the colours along the text.
            int pos = Math.floorMod(i + offset, length);
            // Turns the position into a fraction: for length 4, positions 0..3 give 0, 1/3, 2/3
            // and 1. A single character uses 0, which avoids dividing by zero.
            float t = length > 1 ? pos / (float) (length - 1) : 0.0F;
            result.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i)))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(colorAt(colors, t)))));
        }
        return result;
    }

    private static int colorAt(int[] colors, float t) {
        if (colors.length == 1) return colors[0];
        float scaled = t * (colors.length - 1);
        // Picks the pair of stops around t, and the clamp keeps i+1 in range at t = 1. With 3
        // stops, t 0.75 gives scaled 1.5, i 1 and f 0.5; t 1.0 gives scaled 2, i clamped to 1 and
        // f 1.0.
        int i = Math.min((int) scaled, colors.length - 2);
        float f = scaled - i;
        int c1 = colors[i];
        int c2 = colors[i + 1];
        // Red, green and blue are each taken separately from the two stops with fraction f, then
        // packed back into 0xRRGGBB.
        int r = (int) Mth.m_14179_(f, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(f, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(f, c1 & 0xFF, c2 & 0xFF);
        return r << 16 | g << 8 | b;
    }
}
