/*
 * Reads a player's dream sakura health from persistent data and keeps the player's title in line
 * with it.
 */
package com.core.dream_sakura.power;

import com.core.dream_sakura.events.DreamFinaleEventHandler;

import net.minecraft.server.level.ServerPlayer;

public class DreamSakuraHealthManager {
    public static final String HEALTH_KEY = "DreamSakuraHealth";
    public static final String DREAM_FINALE_TITLE = "trans:title.dream_sakura.dream_finale";

    /**
     * 梦樱生命值，未保存时为 0
     */
    public static float getDreamSakuraHealth(ServerPlayer player) {
        return player.getPersistentData().m_128457_(HEALTH_KEY);
    }

    /**
     * 梦樱生命值大于 0 时强制使用梦落终章头衔，然后刷新并同步
     */
    public static void refreshPlayerTitle(ServerPlayer player) {
        // Health above 0 overwrites CustomTitle; at 0 or below, the stored title is left as it is,
        // not cleared.
        if (getDreamSakuraHealth(player) > 0) {
            player.getPersistentData().m_128359_("CustomTitle", DREAM_FINALE_TITLE);
        }
        player.refreshDisplayName();
        // Runs after the write, so the broadcast title packet, built from persistent data, carries
        // the new title.
        DreamFinaleEventHandler.syncPlayerTitleToAll(player);
    }
}
