// Stand-in for Minecraft 1.20.1: global render state (blend flag and shader colour kept in static fields).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static boolean blend;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static synchronized void enableBlend() {
        blend = true;
    }

    public static synchronized void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
    }

    public static synchronized boolean isBlendEnabled() {
        return blend;
    }

    public static synchronized void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static synchronized float[] getShaderColor() {
        return shaderColor.clone();
    }
}
