/*
 * Mod entry point for the mod id dream_sakura. Its constructor attaches the item register to the
 * mod event bus and sets up the network channel. It also registers the client config spec and a
 * config screen factory that opens DreamFinaleConfigScreen, then calls
 * SpecialTranslationKeyRegistry.init. On the client only, ClientModEvents adds
 * DreamSakuraEntityLayer to the player skin renderers and to every living-entity renderer, and
 * calls ClientHuanpiLogic.reapplyHuanpi again after each client resource reload.
 */
package com.core.dream_sakura;

import com.core.dream_sakura.client.gui.DreamFinaleConfigScreen;
import com.core.dream_sakura.client.render.DreamSakuraEntityLayer;
import com.core.dream_sakura.client.render.font.SpecialTranslationKeyRegistry;
import com.core.dream_sakura.commands.huanpi.ClientHuanpiLogic;
import com.core.dream_sakura.config.DreamSakuraConfig;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(dream_sakura.MODID)
public class dream_sakura {
    public static final String MODID = "dream_sakura";
    public static final Logger LOGGER = LogManager.getLogger();

    public dream_sakura() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // 物品注册
        RegistryItem.ITEMS.register(modEventBus);
        // 网络通道
        PacketHandler.register();
        // 客户端配置与配置界面
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DreamSakuraConfig.SPEC);
        // The factory ignores the Minecraft argument and gives the new screen the parent screen it
        // was opened from.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new DreamFinaleConfigScreen(parent)));
        SpecialTranslationKeyRegistry.init();
    }

    /**
     * 客户端模组总线事件：渲染层与资源重载监听
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Raw LivingEntityRenderer types let one DreamSakuraEntityLayer type be added to renderers
         * whose entity and model types are not known here.
         */
        @SubscribeEvent
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
            // 玩家渲染器（default / slim）
            for (String skin : event.getSkins()) {
                LivingEntityRenderer renderer = event.getSkin(skin);
                // A skin name can have no renderer; those are skipped.
                if (renderer != null) {
                    renderer.m_115326_(new DreamSakuraEntityLayer<>(renderer));
                }
            }
            // 其他生物渲染器
            for (EntityType<?> type : event.getEntityTypes()) {
                EntityRenderer<?> renderer = event.getRenderer(type);
                // Only living renderers take the layer; other renderers are passed over.
                if (renderer instanceof LivingEntityRenderer livingRenderer) {
                    livingRenderer.m_115326_(new DreamSakuraEntityLayer<>(livingRenderer));
                }
            }
        }

        @SubscribeEvent
        public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
            // The listener runs after each client resource reload, so reapplyHuanpi is called
            // every time resources reload.
            event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> ClientHuanpiLogic.reapplyHuanpi());
        }
    }
}
