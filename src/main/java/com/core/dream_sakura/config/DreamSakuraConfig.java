/*
 * Builds the client config spec with one boolean, dreamFinaleEnableExtraRenderLayer, which
 * defaults to true. The mod constructor registers this spec as the client config.
 */
package com.core.dream_sakura.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 客户端配置（dream_sakura-client.toml）
 */
public class DreamSakuraConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue DREAM_FINALE_ENABLE_EXTRA_RENDER_LAYER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        DREAM_FINALE_ENABLE_EXTRA_RENDER_LAYER = builder
                .comment("是否为拥有梦樱生命值的实体渲染额外层")
                .define("dreamFinaleEnableExtraRenderLayer", true);
        SPEC = builder.build();
    }

    /**
     * 配置尚未加载时默认开启
     */
    public static boolean getDreamFinaleEnableExtraRenderLayerSafely() {
        // The short-circuit means get() is called only once the spec reports that it is loaded.
        return !SPEC.isLoaded() || DREAM_FINALE_ENABLE_EXTRA_RENDER_LAYER.get();
    }
}
