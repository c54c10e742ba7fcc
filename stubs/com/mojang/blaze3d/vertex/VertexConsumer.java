// Stand-in for Minecraft 1.20.1: vertex sink (position, colour, uv, light; ended per vertex).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_85950_(float r, float g, float b, float a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_85969_(int packedLight);

    void m_5752_();

    default VertexConsumer m_6122_(int r, int g, int b, int a) {
        return m_85950_(r / 255.0F, g / 255.0F, b / 255.0F, a / 255.0F);
    }
}
