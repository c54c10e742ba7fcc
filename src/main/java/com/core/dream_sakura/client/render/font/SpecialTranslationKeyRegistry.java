/*
 * Exposes a static init entry point that does no work when called.
 */
package com.core.dream_sakura.client.render.font;

/**
 * 特殊翻译键注册表（当前初始化为空操作）。
 */
public class SpecialTranslationKeyRegistry {

    public static void init() {
    }
}
