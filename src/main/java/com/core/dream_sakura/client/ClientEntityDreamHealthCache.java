/*
 * Holds the latest dream sakura health received for each entity UUID in a static concurrent map.
 * Entries are only added or replaced here, and an unknown UUID, zero or a negative value all count
 * as not positive.
 */
package com.core.dream_sakura.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按实体 UUID 缓存的梦樱生命值
 */
public class ClientEntityDreamHealthCache {
    private static final Map<UUID, Float> HEALTH = new ConcurrentHashMap<>();

    public static boolean hasPositiveDreamHealth(UUID uuid) {
        Float health = HEALTH.get(uuid);
        return health != null && health > 0.0F;
    }

    public static void update(UUID uuid, float health) {
        HEALTH.put(uuid, health);
    }
}
