// Stand-in for Minecraft 1.20.1: an entity model (draws one quad in the colour it is given).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
    /**
     * Minecraft leaves this method abstract, while this stub draws one unit quad.
     */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (float[] c : corners) {
            consumer.m_252986_(pose, c[0], c[1], 0.0F).m_85950_(red, green, blue, alpha).m_7421_(c[0], c[1]).m_85969_(packedLight).m_5752_();
        }
    }
}
