/*
 * Defines the boss overlay texture location and one static RenderType built from it; DrawingTest
 * looks vertices up by this instance.
 */
package net.eca.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class DreamSakuraRenderTypes {
    public static final ResourceLocation BOSS_LAYER_TEXTURE = new ResourceLocation("dream_sakura", "textures/entity/boss_layer.png");

    // 梦樱半透明层（实体半透明）
    public static final RenderType BOSS_LAYER = RenderType.m_110473_(BOSS_LAYER_TEXTURE);
}
