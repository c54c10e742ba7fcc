/*
 * Adds a translucent overlay pass to living-entity rendering. Each frame the render method first
 * runs the shared eligibility check. It then redraws the parent model into the BOSS_LAYER buffer
 * at a fixed light value and 0.45 alpha, and for players it redraws the model once more with their
 * own skin texture at a configured alpha. Eligibility is decided by entity UUID through
 * ClientEntityDreamHealthCache, with ClientHealthCache as a second source for the local player
 * only. The skin pass changes global blend and shader-colour state and resets both before it
 * returns.
 */
package com.core.dream_sakura.client.render;

import com.core.dream_sakura.client.ClientEntityDreamHealthCache;
import com.core.dream_sakura.client.ClientHealthCache;
import com.core.dream_sakura.config.DreamFinaleConfig;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.util.OtherHelper;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.eca.client.render.DreamSakuraRenderTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 实体额外渲染层。
 * 按实体 UUID 判断梦樱生命值，渲染梦樱半透明层；对梦樱玩家额外叠加一层半透明皮肤。
 */
public class DreamSakuraEntityLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {

    public DreamSakuraEntityLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    // ── 渲染条件 ──

    /** 判断是否应渲染额外皮肤层的实体 */
    private static boolean shouldRenderSkinLayer(LivingEntity entity) {
        // Non-players never get the skin pass even when they pass shouldRenderLayer, so a mob with
        // positive cached dream health gets only the translucent overlay.
        if (!(entity instanceof Player)) return false;
        // Re-runs the full check, including the config flag and cache lookups, although render
        // calls this only after shouldRenderLayer has already passed.
        if (!shouldRenderLayer(entity)) return false;
        return true;
    }

    /**
     * 判断实体是否应该渲染额外层（梦樱半透明层 + 可选皮肤层）。
     * 通过实体 UUID 查询梦樱生命值，不依赖传入的 entity 是否为 LocalPlayer。
     */
    private static boolean shouldRenderLayer(LivingEntity entity) {
        // Checks run in order and the first failure returns false: config switch, then null and
        // m_6084_ on the entity, then the maid exclusion, then the player alpha, then the health
        // caches.
        if (!DreamSakuraConfig.getDreamFinaleEnableExtraRenderLayerSafely()) return false;
        if (entity == null || !entity.m_6084_()) return false;
        if (OtherHelper.isTouhouMaidEntity(entity)) return false;
        if (entity instanceof Player player) {
            // A player whose configured skin alpha is 0 or below is rejected here, so they lose
            // the overlay pass as well as the skin pass; e.g. alpha 0.0 with positive dream health
            // draws nothing from this layer.
            float skinAlpha = (float) DreamFinaleConfig.getSkinLayerAlpha(player);
            if (skinAlpha <= 0.0F) return false;
        }
        // 优先使用缓存快速判断
        if (ClientEntityDreamHealthCache.hasPositiveDreamHealth(entity.m_20148_())) return true;
        // 对于本地玩家额外查缓存（冗余保障）
        if (Minecraft.m_91087_().f_91074_ != null
                && entity.m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_())) {
            // Reached only for the local player when the UUID cache has no positive entry; that
            // player counts when ClientHealthCache is registered and its current health is above
            // 0.
            return ClientHealthCache.isRegistered()
                    && ClientHealthCache.getCurrentHealth() > 0.0F;
        }
        // Any other entity missing from the UUID cache is treated as having no dream health.
        return false;
    }

    // ── 主渲染 ──

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, T entity,
                       float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {

        // 1. 不满足渲染条件时跳过
        if (!shouldRenderLayer(entity)) return;

        // 2. 梦樱半透明层（全亮度）
        VertexConsumer bossBuffer = bufferSource.m_6299_(DreamSakuraRenderTypes.BOSS_LAYER);
        // Both passes take their overlay coordinates from this helper with 0 as the second
        // argument.
        int overlayU = LivingEntityRenderer.m_115338_(entity, 0.0F);
        // The fixed light value is used instead of packedLight, so the overlay does not follow the
        // entity's own lighting; white RGB leaves the layer's colours unchanged and 0.45 sets its
        // opacity.
        this.m_117386_().m_7695_(poseStack, bossBuffer, 15728880, overlayU,
                1.0F, 1.0F, 1.0F, 0.45F);

        // 3. 以下皮肤层仅对梦樱玩家渲染
        if (shouldRenderSkinLayer(entity)) {
            renderSkinLayer(poseStack, bufferSource, packedLight, entity, partialTick);
        }
    }

    /** 渲染梦樱玩家的皮肤层（仅玩家梦樱态） */
    private void renderSkinLayer(PoseStack poseStack, MultiBufferSource bufferSource,
                                 int packedLight, T entity, float partialTick) {
        // The pattern match narrows T to Player and also guards against a caller that skipped
        // shouldRenderSkinLayer.
        if (!(entity instanceof Player player)) return;

        Minecraft mc = Minecraft.m_91087_();
        ResourceLocation skinTexture = mc.m_91109_()
                .m_240306_(player.m_36316_());
        // Without a texture the skin pass is skipped, but the overlay pass has already been drawn.
        if (skinTexture == null) return;

        // Alpha is read from config again rather than passed in; the same value goes into both the
        // shader colour and the vertex colour below.
        float skinAlpha = (float) DreamFinaleConfig.getSkinLayerAlpha(player);
        if (skinAlpha <= 0.0F) return;

        // Blend and shader colour are global render state, so they are set before the buffer is
        // filled and reset at the end of this method.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, skinAlpha);

        VertexConsumer skinBuffer = bufferSource.m_6299_(
                RenderType.m_110473_(skinTexture));

        int overlayU = LivingEntityRenderer.m_115338_(entity, 0.0F);
        // Unlike the overlay, the skin pass uses the entity's packedLight.
        this.m_117386_().m_7695_(poseStack, skinBuffer, packedLight,
                overlayU, 1.0F, 1.0F, 1.0F, skinAlpha);

        // Resetting to opaque white and disabling blend stops later draws in the frame from
        // inheriting this pass's alpha.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
