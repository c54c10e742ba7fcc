/*
 * Keeps the local player's dream sakura health in static fields. registered starts false, becomes
 * true on the first update, and nothing here sets it back.
 */
package com.core.dream_sakura.client;

/**
 * 本地玩家的梦樱生命值（收到服务端同步后才算注册）
 */
public class ClientHealthCache {
    private static boolean registered = false;
    private static float currentHealth = 0.0F;

    public static boolean isRegistered() {
        return registered;
    }

    public static float getCurrentHealth() {
        return currentHealth;
    }

    public static void update(float health) {
        currentHealth = health;
        registered = true;
    }
}
