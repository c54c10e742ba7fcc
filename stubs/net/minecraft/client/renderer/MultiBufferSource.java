// Stand-in for Minecraft 1.20.1: buffer source per render type (BufferSource records the vertices).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> recorders = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return recorders.computeIfAbsent(type, t -> new Recorder());
        }

        /**
         * Empty here, as is the per-type version below: Minecraft's endBatch draws and resets its
         * buffers, while this stub keeps every recorded vertex.
         */
        public void m_109911_() {
        }

        public void m_109912_(RenderType type) {
        }

        public List<RenderType> types() {
            return List.copyOf(recorders.keySet());
        }

        public List<Vertex> vertices(RenderType type) {
            Recorder recorder = recorders.get(type);
            return recorder == null ? List.of() : Collections.unmodifiableList(recorder.vertices);
        }
    }

    record Vertex(float x, float y, float z, float r, float g, float b, float a) {
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices = new ArrayList<>();
        private final Vector3f pos = new Vector3f();
        private float r = 1.0F, g = 1.0F, b = 1.0F, a = 1.0F;

        private Recorder() {
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            matrix.transformPosition(x, y, z, pos);
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float r, float g, float b, float a) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int packedLight) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(pos.x, pos.y, pos.z, r, g, b, a));
            pos.set(0.0F);
            r = g = b = a = 1.0F;
        }
    }
}
