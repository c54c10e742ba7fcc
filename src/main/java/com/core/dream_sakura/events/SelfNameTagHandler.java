/*
 * Replaces the local player's own floating name tag on the client whenever a Dream Finale item
 * sits in any Curios slot. At the end of each client tick the handler checks Curios and, at most
 * about every 100 ms, calls refreshDisplayName on the player. Each name-tag render runs the same
 * check, allows the render and swaps in a component built from the CustomTitle, CustomTitleColor
 * and HuanpiName persistent-data strings. That build also compares those strings with a per-UUID
 * cache, and on a change sends one TitleRefreshRequestPacket to the server, then holds back
 * further requests for about a second.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.dream_sakura;
import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.network.PacketHandler;
import com.core.dream_sakura.network.TitleRefreshRequestPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Registered on the client's Forge event bus only, so the tick and name-tag render listeners below
 * run on the client and read client-side persistent data.
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SelfNameTagHandler {
    private SelfNameTagHandler() {}
    
    // 头衔缓存，当CustomTitle数据变化时自动更新
    private static final Map<UUID, TitleData> titleCache = new HashMap<>();
    /**
     * The check is a strict greater-than. At 20 ticks per second (50 ms apart), the elapsed time
     * first exceeds 100 at 150 ms, so the refresh runs about every third tick.
     */
    private static final long FORCE_REFRESH_INTERVAL = 100; // 强制刷新间隔：100ms（毫秒级别刷新）
    private static long lastForceRefreshTime = 0;
    /**
     * Set when a refresh packet goes out and cleared by a helper thread about a second later.
     * While it is set, changes still update the cache but send nothing.
     */
    private static boolean hasSentRefreshRequest = false;
    
    /**
     * 头衔数据缓存类，用于检测变化
     */
    private static class TitleData {
        final String title;
        final String color;
        final String huanpiName;
        final long lastUpdate;
        
        TitleData(String title, String color, String huanpiName) {
            this.title = title;
            this.color = color;
            this.huanpiName = huanpiName;
            this.lastUpdate = System.currentTimeMillis();
        }
        
        /**
         * True if any of the three strings differs, and the comparison is case-sensitive, so "Red"
         * and "red" count as a change.
         */
        boolean isChanged(String newTitle, String newColor, String newHuanpiName) {
            return !title.equals(newTitle) || 
                   !color.equals(newColor) || 
                   !huanpiName.equals(newHuanpiName);
        }
    }
    
    /**
     * 客户端Tick事件监听器 - 每100ms强制刷新本地玩家的显示名
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so the refresh check runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        // There is no player before a world is joined, so nothing happens then.
        if (mc.f_91074_ == null) {
            return;
        }
        
        // 只处理拥有梦落终章的玩家
        if (!hasDreamFinale(mc.f_91074_)) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // Example: with the last refresh at 1000 ms, a tick at 1100 gives exactly 100, which is
        // not greater, so it is skipped. A tick at 1150 refreshes and moves the mark to 1150.
        if (currentTime - lastForceRefreshTime > FORCE_REFRESH_INTERVAL) {
            lastForceRefreshTime = currentTime;
            // 强制触发displayName刷新
            mc.f_91074_.refreshDisplayName();
        }
    }
    
    /**
     * 渲染名牌事件监听器 - 完全控制梦落终章实体名牌渲染
     */
    @SubscribeEvent
    public static void onRenderNameTag(RenderNameTagEvent event) {
        // Only the local player's own tag is handled, and every other entity keeps the default tag
        // handling.
        if (!(event.getEntity() instanceof LocalPlayer player)) {
            return;
        }
        
        // 只处理拥有梦落终章的玩家
        if (!hasDreamFinale(player)) {
            return;
        }
        
        // 允许渲染
        event.setResult(Event.Result.ALLOW);
        
        // 构建带头衔的名牌（动态数据，每次渲染时实时获取）
        Component displayName = buildDisplayNameWithPrefix(player);
        // Together with the ALLOW result set just above, the tag is drawn with content rebuilt on
        // every render, so persistent-data edits appear on the next frame without waiting for the
        // tick refresh.
        event.setContent(displayName);
    }
    
    /**
     * 检查玩家是否有梦落终章
     * 只检查Curios
     */
    private static boolean hasDreamFinale(Player player) {
        // An AtomicBoolean is used because the nested lambdas can only capture effectively final
        // locals, yet the result has to be set from inside them.
        AtomicBoolean hasCurio = new AtomicBoolean(false);
        
        // If the player has no Curios inventory the Optional is empty, the flag stays false and
        // the method returns false.
        Optional<ICuriosItemHandler> curiosHandler = CuriosApi.getCuriosInventory(player).resolve();
        curiosHandler.ifPresent(handler -> {
            handler.getCurios().forEach((id, handlerData) -> {
                for (int i = 0; i < handlerData.getStacks().getSlots(); i++) {
                    var stack = handlerData.getStacks().getStackInSlot(i);
                    if (stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                        hasCurio.set(true);
                        // This return leaves only the lambda for the current slot type, ending its
                        // slot loop. The remaining slot types are still visited, but the flag
                        // stays true.
                        return;
                    }
                }
            });
        });
        
        return hasCurio.get();
    }
    
    /**
     * 构建带有头衔前缀的显示名称
     * 头衔前缀 + 还皮名字
     */
    private static Component buildDisplayNameWithPrefix(Player player) {
        MutableComponent newName = Component.m_237119_();
        String rawTitle = player.getPersistentData().m_128461_("CustomTitle");
        
        // 获取头衔颜色和还皮名
        String colorStr = player.getPersistentData().m_128461_("CustomTitleColor");
        String huanpiName = player.getPersistentData().m_128461_("HuanpiName");
        
        // 检测头衔变化，保证实时性
        UUID playerId = player.m_20148_();
        TitleData cachedData = titleCache.get(playerId);
        // A missing entry counts as a change, so the first build for a UUID always logs and may
        // send a request.
        boolean hasChanged = cachedData == null || cachedData.isChanged(rawTitle, colorStr, huanpiName);
        
        if (hasChanged) {
            // 数据变化，更新缓存
            titleCache.put(playerId, new TitleData(rawTitle, colorStr, huanpiName));
            dream_sakura.LOGGER.debug("[SelfNameTagHandler] 检测到头衔数据变化: title='{}', color='{}', huanpi='{}'", 
                rawTitle, colorStr, huanpiName);
            
            // 客户端请求服务端刷新（带节流）
            if (!hasSentRefreshRequest) {
                hasSentRefreshRequest = true;
                PacketHandler.sendToServer(new TitleRefreshRequestPacket());
                
                // 1秒后重置标志，允许再次请求
                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        hasSentRefreshRequest = false;
                    } catch (InterruptedException ignored) {}
                }).start();
            }
        }
        
        // 头衔逻辑，带颜色支持
        if (!rawTitle.isEmpty()) {
            String titleText;
            boolean isDreamFinaleTitle = false;
            
            // 检查是否是翻译键
            if (rawTitle.startsWith("trans:")) {
                // Dropping six characters removes "trans:", so
                // "trans:title.dream_sakura.dream_finale" gives the key
                // title.dream_sakura.dream_finale. That key is resolved to text and also selects
                // the special Dream Finale wrapping.
                String translationKey = rawTitle.substring(6);
                titleText = Component.m_237115_(translationKey).getString();
                
                // 检查是否是梦落终章的头衔
                if ("title.dream_sakura.dream_finale".equals(translationKey)) {
                    isDreamFinaleTitle = true;
                }
            } else {
                titleText = rawTitle;
            }
            
            // 检查是否包含还皮名，如果包含则处理后缀
            if (!huanpiName.isEmpty() && huanpiName.toLowerCase().endsWith(".png")) {
                // 从标签名中移除 .png 后缀
                String cleanHuanpiName = huanpiName.substring(0, huanpiName.length() - 4);
                // If the title itself contains the raw skin name, that text loses its extension
                // too. For example, the title "Sakura.png fan" with HuanpiName "Sakura.png"
                // becomes "Sakura fan".
                titleText = titleText.replace(huanpiName, cleanHuanpiName);
            }
            
            // 解析颜色，如果无效则默认为白色
            TextColor color = TextColor.m_131268_(colorStr);
            // An unparseable or empty color string leaves color null, so the title falls back to
            // white 0xFFFFFF.
            if (color == null) color = TextColor.m_131266_(0xFFFFFF);
            
            // 梦落终章专属格式：ˇ'titleˇ（使用特殊符号）
            String finalTitleText = titleText;
            if (isDreamFinaleTitle) {
                finalTitleText = "ˇ'" + titleText + "ˇ";
            }
            
            // 追加带颜色的头衔
            newName.m_7220_(Component.m_237113_(finalTitleText)
                .m_130948_(Style.f_131099_.m_131148_(color)));
        }
        
        // 换皮逻辑，给自己渲染的名牌也加上
        Component name;
        // The extension check ignores case but always cuts four characters, so "Sakura.PNG" shows
        // as "Sakura". Without a HuanpiName, the player's own m_7755_ name is used.
        if (!huanpiName.isEmpty()) {
            // 移除 .png 后缀（如果有）
            String displayName = huanpiName.toLowerCase().endsWith(".png")
                ? huanpiName.substring(0, huanpiName.length() - 4)
                : huanpiName;
            name = Component.m_237113_(displayName);
        } else {
            name = player.m_7755_();
        }
        
        // 名字以灰色追加
        newName
                .m_7220_(name.m_6881_()
                .m_130940_(ChatFormatting.GRAY));
        
        // The result is the colored title, if there is one, followed directly by the grey name,
        // with no separator between them.
        return newName;
    }
}
