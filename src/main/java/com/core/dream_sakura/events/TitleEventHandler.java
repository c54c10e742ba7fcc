/*
 * Formats every player's display name, through the Forge name events, as an optional colored title
 * followed by a grey name. The NameFormat handler builds the title from CustomTitle and
 * CustomTitleColor and the name from HuanpiName, falling back to the player's own name. The
 * tab-list handler copies the player's m_5446_ component into the tab-list entry.
 */
package com.core.dream_sakura.events;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * No dist value is given, so these listeners are registered on both client and server.
 */
@Mod.EventBusSubscriber(modid = "dream_sakura")
public class TitleEventHandler {
    
    /**
     * 名字格式：头衔 + 还皮名（没有则用系统名）
     */
    @SubscribeEvent
    public static void onPlayerNameFormat(PlayerEvent.NameFormat event) {
        Player player = event.getEntity();
        Component title = buildColoredTitle(player);
        Component huanpiName = getHuanpiName(player);
        MutableComponent newName = Component.m_237119_();
        
        // A null title, from a missing CustomTitle entry or empty resolved text, leaves only the
        // grey name.
        if (title != null) {
            newName.m_7220_(title);
        }
        
        // 加上灰色的名字，一定要加上的
        newName.m_7220_(huanpiName
                .m_6881_()
                .m_130940_(ChatFormatting.GRAY));
        event.setDisplayname(newName);
    }
    
    /**
     * Tab列表名沿用显示名
     */
    @SubscribeEvent
    public static void onTabListName(PlayerEvent.TabListNameFormat event) {
        event.setDisplayName(event.getEntity().m_5446_());
    }
    
    /**
     * 获取还皮名，没有则用系统名
     */
    private static Component getHuanpiName(Player player) {
        // An entry that exists but is empty falls through to the player's own name, the same as a
        // missing entry.
        if (player.getPersistentData().m_128441_("HuanpiName")) {
            String huanpiName = player.getPersistentData().m_128461_("HuanpiName");
            if (!huanpiName.isEmpty()) {
                // 移除 .png 后缀（如果有）
                if (huanpiName.toLowerCase().endsWith(".png")) {
                    // Example: "Sakura.PNG" passes the case-insensitive check and loses four
                    // characters, giving "Sakura".
                    huanpiName = huanpiName.substring(0, huanpiName.length() - 4);
                }
                return Component.m_237113_(huanpiName);
            }
        }
        return player.m_7755_();
    }
    
    /**
     * 构建带颜色的头衔
     */
    private static Component buildColoredTitle(Player player) {
        if (!player.getPersistentData().m_128441_("CustomTitle")) {
            return null;
        }
        
        String rawTitle = player.getPersistentData().m_128461_("CustomTitle");
        String colorStr = player.getPersistentData().m_128461_("CustomTitleColor");
        
        String titleText = "";
        boolean isDreamFinaleTitle = false;
        
        if (rawTitle.startsWith("trans:")) {
            // Removing the six-character "trans:" prefix yields the key, and getString turns it
            // into plain text immediately rather than keeping a translatable component.
            String translationKey = rawTitle.substring(6);
            MutableComponent translatedTitle = Component.m_237115_(translationKey);
            titleText = translatedTitle.getString();
            
            // 检查是否是梦落终章的头衔
            if ("title.dream_sakura.dream_finale".equals(translationKey)) {
                isDreamFinaleTitle = true;
            }
        } else {
            titleText = rawTitle;
        }
        
        // An empty resolved title returns null here, so no empty colored part is added. The client
        // name-tag builder, by contrast, still appends one.
        if (titleText.isEmpty()) {
            return null;
        }
        
        TextColor color = TextColor.m_131268_(colorStr);
        // Missing or invalid color text yields null, and white is used instead.
        if (color == null) color = TextColor.m_131266_(0xFFFFFF);
        
        // 梦落终章专属格式：ˇ'titleˇ（使用特殊符号）
        if (isDreamFinaleTitle) {
            // For the Dream Finale key, a title "X" is shown as ˇ'Xˇ in the same color.
            return Component.m_237113_("ˇ'" + titleText + "ˇ")
                .m_130948_(Style.f_131099_.m_131148_(color));
        }
        
        return Component.m_237113_(titleText)
            .m_130948_(Style.f_131099_.m_131148_(color));
    }
}
