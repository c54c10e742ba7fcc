// Stand-in for Minecraft 1.20.1: render types as plain value objects (format, mode, buffer size, state).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> TEXT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> TEXT_SEE_THROUGH = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> TEXT_POLYGON_OFFSET = new ConcurrentHashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    /**
     * affectsCrumbling and sortOnUpload are discarded here, while Minecraft stores both for later
     * use.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    public VertexFormat m_110508_() {
        return format;
    }

    public VertexFormat.Mode m_173186_() {
        return mode;
    }

    public int m_110507_() {
        return bufferSize;
    }


    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, t -> m_173215_("entity_translucent",
                DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, true,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard("rendertype_entity_translucent"))
                        .m_173290_(new TextureStateShard(t, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110691_(true)));
    }

    public static RenderType m_181444_(ResourceLocation texture) {
        return TEXT.computeIfAbsent(texture, t -> text("text", "rendertype_text", t));
    }

    public static RenderType m_181454_(ResourceLocation texture) {
        // Unlike Minecraft, which turns depth testing off and writes colour only for this type,
        // this stub keeps the builder's default depth test and write mask and also sorts on
        // upload.
        return TEXT_SEE_THROUGH.computeIfAbsent(texture, t -> text("text_see_through", "rendertype_text_see_through", t));
    }

    public static RenderType m_181456_(ResourceLocation texture) {
        // Minecraft gives this type polygon-offset layering, but here it keeps the default
        // no_layering, so it matches plain text in everything but its name.
        return TEXT_POLYGON_OFFSET.computeIfAbsent(texture, t -> text("text_polygon_offset", "rendertype_text", t));
    }

    private static RenderType text(String name, String shader, ResourceLocation texture) {
        return m_173215_(name, DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard(shader))
                        .m_173290_(new TextureStateShard(texture, false, false))
                        .m_110685_(f_110139_)
                        .m_110671_(f_110152_)
                        .m_110691_(false));
    }

    public static final class CompositeRenderType extends RenderType {
        public final CompositeState f_110511_;

        private CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            // Empty setup and clear actions, whereas Minecraft's composite type runs the setup and
            // clear of each of its state shards here.
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {
            }, () -> {
            });
            this.f_110511_ = state;
        }

    }

    public static final class CompositeState {
        public final EmptyTextureStateShard f_110576_;
        public final ShaderStateShard f_173274_;
        public final TransparencyStateShard transparency;
        public final CullStateShard cull;
        public final LightmapStateShard lightmap;
        public final OverlayStateShard overlay;
        public final LayeringStateShard layering;
        public final DepthTestStateShard depthTest;
        public final WriteMaskStateShard writeMask;

        private CompositeState(CompositeStateBuilder b) {
            this.f_110576_ = b.texture;
            this.f_173274_ = b.shader;
            this.transparency = b.transparency;
            this.cull = b.cull;
            this.lightmap = b.lightmap;
            this.overlay = b.overlay;
            this.layering = b.layering;
            this.depthTest = b.depthTest;
            this.writeMask = b.writeMask;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        /**
         * Uses the same defaults as Minecraft's builder, but it has no output target, texturing or
         * line-width state.
         */
        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard texture = f_110147_;
            private ShaderStateShard shader = new ShaderStateShard("none");
            private TransparencyStateShard transparency = new TransparencyStateShard("no_transparency");
            private CullStateShard cull = new CullStateShard(true);
            private LightmapStateShard lightmap = new LightmapStateShard(false);
            private OverlayStateShard overlay = new OverlayStateShard(false);
            private LayeringStateShard layering = f_110119_;
            private DepthTestStateShard depthTest = f_110111_;
            private WriteMaskStateShard writeMask = f_110115_;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder m_173292_(ShaderStateShard shard) {
                this.shader = shard;
                return this;
            }

            public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) {
                this.texture = shard;
                return this;
            }

            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) {
                this.transparency = shard;
                return this;
            }

            public CompositeStateBuilder m_110661_(CullStateShard shard) {
                this.cull = shard;
                return this;
            }

            public CompositeStateBuilder m_110671_(LightmapStateShard shard) {
                this.lightmap = shard;
                return this;
            }

            public CompositeStateBuilder m_110677_(OverlayStateShard shard) {
                this.overlay = shard;
                return this;
            }

            public CompositeStateBuilder m_110669_(LayeringStateShard shard) {
                this.layering = shard;
                return this;
            }

            public CompositeStateBuilder m_110663_(DepthTestStateShard shard) {
                this.depthTest = shard;
                return this;
            }

            public CompositeStateBuilder m_110687_(WriteMaskStateShard shard) {
                this.writeMask = shard;
                return this;
            }

            /**
             * The outline flag is dropped here, while Minecraft stores it in the composite state
             * as its outline property.
             */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(this);
            }
        }
    }
}
