// Stand-in for Minecraft 1.20.1: the built-in vertex formats used by the mod.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85820_ = new VertexFormat("position_color_tex_lightmap");
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");

    private DefaultVertexFormat() {
    }
}
