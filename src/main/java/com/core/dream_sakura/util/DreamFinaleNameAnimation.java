/*
 * Maps nameTick to a display name: five fixed windows covering ticks 440 to 771 swap in set
 * strings, and every other tick keeps originalName unchanged.
 */
package com.core.dream_sakura.util;

/**
 * 梦落终章物品名的轮换动画，时间窗与 DSFontRenderer 的撕裂窗口对应（周期 1132 tick）
 */
public class DreamFinaleNameAnimation {

    public static String getAnimatedName(String originalName, int nameTick) {
        if (nameTick >= 440 && nameTick < 520) return "——Dream・Sakura——";
        if (nameTick >= 520 && nameTick < 532) return "「梦 樱 死 在 了 那 场 梦」";
        if (nameTick >= 532 && nameTick < 612) return "「若 梦 一 场」";
        if (nameTick >= 612 && nameTick < 692) return "——梦幻・终序——";
        if (nameTick >= 692 && nameTick < 772) return "——Dream・Sakura——";
        return originalName;
    }
}
