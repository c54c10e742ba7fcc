/*
 * Renders text and entities into the host's recording BufferSource and checks the render types,
 * vertex counts, colours and alphas that the mod's font and layer code emit. Text is drawn in
 * BASE, so count(...) on its RGB finds glyphs left uncoloured, at four vertices per glyph. A span
 * opened by ˇ' and closed by ˇ is marked text, drawn in a palette with an extra glow layer. Other
 * tests cover the boss overlay on dream-health entities, gradient item names, the Dream Finale
 * name schedule and small lookup helpers.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.api.text.DreamSakuraDynamicTextAPI;
import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.client.render.font.DSFontRenderTypes;
import com.core.dream_sakura.client.render.font.DSFontRenderer;
import com.core.dream_sakura.client.render.font.TranslatedTextFontHandler;
import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.items.RegistryItem;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.eca.client.render.DreamSakuraRenderTypes;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class DrawingTest extends GameTest {
    private static final int BASE = 0xFF112233;

    /**
     * Draws text at 0,0 in BASE with an identity matrix into a new buffer, which is returned so
     * tests can inspect every vertex written.
     */
    private static MultiBufferSource.BufferSource draw(String text) {
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        host.client.f_91062_.m_271703_(text, 0, 0, BASE, false, new Matrix4f(), buffer, Font.DisplayMode.NORMAL, 0, 15728880);
        return buffer;
    }

    /**
     * The render type that ordinary glyphs use in the default style, taken from the glyph for a;
     * unmarked text vertices land under it.
     */
    private static RenderType textType() {
        return host.client.f_91062_.m_92863_(Style.f_131100_).m_95078_('a').m_181387_(Font.DisplayMode.NORMAL);
    }

    /**
     * Counts vertices across all render types whose colour matches the given components exactly,
     * ignoring alpha.
     */
    private static long count(MultiBufferSource.BufferSource buffer, float r, float g, float b) {
        return buffer.types().stream().flatMap(t -> buffer.vertices(t).stream())
                .filter(v -> v.r() == r && v.g() == g && v.b() == b).count();
    }

    private static MultiBufferSource.BufferSource render(Entity entity) {
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        host.renderEntity(entity, buffer);
        return buffer;
    }

    @Test
    void dreamPlayerGetsTheBossLayerAndSkinPass() {
        login(dreamHealth(4.0F));
        LocalPlayer player = host.clientPlayer();
        MultiBufferSource.BufferSource buffer = render(player);

        // Saved dream health adds one overlay quad (4 vertices) at alpha 0.45; the skin type gets
        // two quads, its last vertex at 0.5; the shader colour is back to white afterwards, so
        // later draws are not tinted.
        List<MultiBufferSource.Vertex> boss = buffer.vertices(DreamSakuraRenderTypes.BOSS_LAYER);
        assertEquals(4, boss.size());
        assertEquals(0.45F, boss.get(0).a(), 1e-6);
        List<MultiBufferSource.Vertex> skin = buffer.vertices(RenderType.m_110473_(host.client.m_91109_().m_240306_(player.m_36316_())));
        assertEquals(8, skin.size());
        assertEquals(0.5F, skin.get(7).a(), 1e-6);
        assertArrayEquals(new float[] {1, 1, 1, 1}, RenderSystem.getShaderColor());
    }

    @Test
    void layerIsSkippedForMaidsZeroAlphaSwitchOffAndNoDreamHealth() {
        // A maid with cached dream health gets no layer while a zombie with the same cache entry
        // gets one quad, so the skip comes from the maid check, not from the cache.
        Entity maid = host.clientEntity(host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("touhou_little_maid", "maid"))));
        ClientEntityDreamHealthCache.update(maid.m_20148_(), 5.0F);
        assertTrue(render(maid).vertices(DreamSakuraRenderTypes.BOSS_LAYER).isEmpty());
        Entity zombie = host.clientEntity(host.spawn(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "zombie"))));
        ClientEntityDreamHealthCache.update(zombie.m_20148_(), 5.0F);
        assertEquals(4, render(zombie).vertices(DreamSakuraRenderTypes.BOSS_LAYER).size());

        login(dreamHealth(4.0F));
        // Alpha 0 drops the layer rather than drawing it invisibly.
        DreamFinaleConfig.setSkinLayerAlpha(host.clientPlayer(), 0.0);
        assertTrue(render(host.clientPlayer()).vertices(DreamSakuraRenderTypes.BOSS_LAYER).isEmpty());
        DreamFinaleConfig.setSkinLayerAlpha(host.clientPlayer(), 0.5);
        // With the extra-layer switch off nothing is drawn; the finally turns it back on because
        // the config is shared with later tests.
        DreamSakuraConfig.DREAM_FINALE_ENABLE_EXTRA_RENDER_LAYER.set(false);
        try {
            assertTrue(render(host.clientPlayer()).vertices(DreamSakuraRenderTypes.BOSS_LAYER).isEmpty());
        } finally {
            DreamSakuraConfig.DREAM_FINALE_ENABLE_EXTRA_RENDER_LAYER.set(true);
        }

        // A player logged in with no saved tag has no dream health and gets no layer.
        login(null);
        assertTrue(render(host.clientPlayer()).vertices(DreamSakuraRenderTypes.BOSS_LAYER).isEmpty());
    }

    @Test
    void markedTextIsDrawnInThePaletteWithGlow() {
        // aˇ'bcˇd marks bc: those glyphs also go to a glow type at alpha 0x90/255, while a and d
        // stay in BASE (8 vertices).
        MultiBufferSource.BufferSource buffer = draw("aˇ'bcˇd");
        RenderType glow = DSFontRenderTypes.getCachedGlowLayer(textType(), Font.DisplayMode.NORMAL);
        assertFalse(buffer.vertices(glow).isEmpty());
        assertTrue(buffer.vertices(glow).stream().allMatch(v -> v.a() == 0x90 / 255F));
        // The body is opaque; only the glitch pass's red and blue copies, when a burst is on, keep their 0x66.
        assertTrue(buffer.vertices(textType()).stream().allMatch(v -> v.a() == 1F || v.a() == 0x66 / 255F));
        assertEquals(8, count(buffer, 0x11 / 255F, 0x22 / 255F, 0x33 / 255F));
        // Some marked vertex has both red and blue above half, the palette colour instead of BASE.
        assertTrue(buffer.vertices(textType()).stream().anyMatch(v -> v.r() > 0.5F && v.b() > 0.5F));
        // Glow types are cached per text type and display mode, so the same instance comes back.
        assertSame(glow, DSFontRenderTypes.getCachedGlowLayer(textType(), Font.DisplayMode.NORMAL));

        // With no marks, only the plain text type is used.
        MultiBufferSource.BufferSource plain = draw("ad");
        assertEquals(List.of(textType()), plain.types());
        assertEquals(8, count(plain, 0x11 / 255F, 0x22 / 255F, 0x33 / 255F));

        MultiBufferSource.BufferSource styled = new MultiBufferSource.BufferSource();
        // A red style colour replaces BASE: two glyphs give 8 vertices in the style's red.
        DSFontRenderer.getFont().m_272077_(Component.m_237113_("ad").m_130940_(ChatFormatting.RED), 0, 0, BASE, false,
                new Matrix4f(), styled, Font.DisplayMode.NORMAL, 0, 15728880);
        assertEquals(8, count(styled, 1, 0x55 / 255F, 0x55 / 255F));
    }

    @Test
    void modernUiLeavesMarkedTextAlone() {
        // While modernui is listed as loaded, the markers are drawn as ordinary glyphs: 7
        // characters give 28 vertices, all in BASE, with no glow type.
        ModList.get().add("modernui");
        try {
            MultiBufferSource.BufferSource buffer = draw("aˇ'bcˇd");
            assertEquals(List.of(textType()), buffer.types());
            assertEquals(7 * 4, count(buffer, 0x11 / 255F, 0x22 / 255F, 0x33 / 255F));
        } finally {
            ModList.get().remove("modernui");
        }
    }

    @Test
    void dreamFinaleNameFollowsTheScheduleAndTears() {
        ItemStack stack = new ItemStack(RegistryItem.DREAM_FINALE.get());
        // Three full 1132-tick cycles plus 100 lands outside every window, so the item's own name
        // is shown, wrapped in the marks.
        host.client.f_91073_.setGameTime(1132 * 3 + 100);
        assertEquals("ˇ'Dream Finaleˇ", stack.m_41786_().getString());
        // Plus 525 falls in the 520 to 532 window of DreamFinaleNameAnimation.
        host.client.f_91073_.setGameTime(1132 * 3 + 525);
        assertEquals("ˇ'「梦 樱 死 在 了 那 场 梦」ˇ", stack.m_41786_().getString());

        // At cycle tick 440 the drawn name includes pure white vertices; ten ticks later it has
        // none.
        host.client.f_91073_.setGameTime(1132 + 440);
        assertTrue(count(draw(stack.m_41786_().getString()), 1, 1, 1) > 0);
        host.client.f_91073_.setGameTime(1132 + 450);
        assertEquals(0, count(draw(stack.m_41786_().getString()), 1, 1, 1));
    }

    @Test
    void gradientItemNamesAndOtherItems() {
        // A gradient set for diamond colours the name's first part FF0000 and its last 0000FF,
        // while the string itself is unchanged.
        DreamSakuraDynamicTextAPI.setGradientConfig("minecraft:diamond", 0xFF0000, 0x0000FF);
        Component name = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "diamond"))).m_41786_();
        assertEquals("item.minecraft.diamond", name.getString());
        assertEquals(0xFF0000, name.m_7360_().get(0).m_7383_().m_131135_().m_131265_());
        assertEquals(0x0000FF, name.m_7360_().get(name.m_7360_().size() - 1).m_7383_().m_131135_().m_131265_());

        // Stone has no gradient, so its name carries no parts and no colour.
        Component stone = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "stone"))).m_41786_();
        assertTrue(stone.m_7360_().isEmpty());
        assertNull(stone.m_7383_().m_131135_());
    }

    @Test
    void upperCaseFormattingCodesReadAsLowerCase() {
        // Formatting codes are looked up case-insensitively; an unknown letter yields null.
        assertSame(ChatFormatting.RED, ChatFormatting.getByCode('C'));
        assertSame(ChatFormatting.RED, ChatFormatting.getByCode('c'));
        assertNull(ChatFormatting.getByCode('Z'));
    }

    @Test
    void onlyTheTranslatedDreamFinaleTitleGetsTheSpecialEffect() {
        // Only the exact full title triggers the effect; a prefix or an empty string does not.
        assertTrue(TranslatedTextFontHandler.shouldApplySpecialEffect("Dream Finale"));
        assertFalse(TranslatedTextFontHandler.shouldApplySpecialEffect("Dream"));
        assertFalse(TranslatedTextFontHandler.shouldApplySpecialEffect(""));
    }
}
