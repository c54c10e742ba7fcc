/*
 * Decides whether a string gets the special font effect by comparing it exactly, case-sensitively,
 * to the current resolved text of one fixed translation key; null and empty strings never match.
 */
package com.core.dream_sakura.client.render.font;

import net.minecraft.network.chat.Component;

/**
 * 根据文本字符串判断是否应应用特殊字体效果。
 * <p>
 * 方案：将标题翻译键（{@code title.dream_sakura.dream_finale}）
 * 解析为实际化文本后做精确字符串匹配。
 */
public class TranslatedTextFontHandler {
    /** 判断目标字符串是否应触发特殊字体效果 */
    public static boolean shouldApplySpecialEffect(String text) {
        if (text == null || text.isEmpty()) return false;
        return text.equals(Component.m_237115_("title.dream_sakura.dream_finale").getString());
    }
}
