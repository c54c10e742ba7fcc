/*
 * Reports whether the mod with id modernui is loaded; the text argument is not used, so the answer
 * is the same for every text.
 */
package com.core.dream_sakura.client.render.font;

import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.ModList;

/**
 * Modern UI 兼容：加载了 Modern UI 时由其自行渲染文字
 */
public class ModernUICompatibility {
    public static boolean shouldUseModernUIRendering(FormattedCharSequence text) {
        return ModList.get().isLoaded("modernui");
    }
}
