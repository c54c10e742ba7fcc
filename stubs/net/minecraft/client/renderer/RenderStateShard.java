// Stand-in for Minecraft 1.20.1: named pieces of render state (plain values, nothing is applied).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    private static final Runnable NOTHING = () -> {
    };

    protected final String name;

    protected static final ShaderStateShard f_173103_ = new ShaderStateShard("position_color_tex_lightmap");
    protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard();
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
    protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    protected static final LayeringStateShard f_110119_ = new LayeringStateShard("no_layering");
    protected static final DepthTestStateShard f_110111_ = new DepthTestStateShard("<=");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, true);

    /**
     * The setup and clear actions are dropped, while Minecraft keeps them and runs them when this
     * state is applied and cleared.
     */
    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) {
            super("shader[" + shader + "]", NOTHING, NOTHING);
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() {
            super("no_texture", NOTHING, NOTHING);
        }

        protected EmptyTextureStateShard(String name) {
            super(name, NOTHING, NOTHING);
        }

    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored here, and nothing is bound, while Minecraft binds the
         * texture and applies both settings to it.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = texture;
        }

    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) {
            super(name, NOTHING, NOTHING);
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super(cull ? "cull" : "no_cull", NOTHING, NOTHING);
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super(lightmap ? "lightmap" : "no_lightmap", NOTHING, NOTHING);
        }
    }

    public static class OverlayStateShard extends RenderStateShard {
        public OverlayStateShard(boolean overlay) {
            super(overlay ? "overlay" : "no_overlay", NOTHING, NOTHING);
        }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name) {
            super(name, NOTHING, NOTHING);
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) {
            super("depth_test[" + function + "]", NOTHING, NOTHING);
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) {
            super("write_mask[color=" + color + ",depth=" + depth + "]", NOTHING, NOTHING);
        }
    }
}
