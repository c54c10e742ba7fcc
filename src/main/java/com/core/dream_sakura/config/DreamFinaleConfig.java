/*
 * Gives a getter and a setter for each per-player setting stored in PlayerConfigData. Every getter
 * reads the player's capability instance through PlayerConfigData.get. Every setter goes through
 * update, which changes that same instance and then writes the whole data set back into the
 * player's persistent data. Because both work on one shared instance, the next get sees a value
 * that was just set, without reloading. Any call throws if the player has no config capability,
 * because PlayerConfigData.get uses orElseThrow.
 */
package com.core.dream_sakura.config;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;

/**
 * 梦落终章配置界面的读写入口：按玩家读写 PlayerConfigData，每次修改立即保存
 */
public class DreamFinaleConfig {

    /**
     * Order matters: the change is applied to the live instance first, then save copies every
     * field under the config key. Without the save, the new value would exist only in the
     * capability instance and not in persistent data.
     */
    private static void update(Player player, Consumer<PlayerConfigData> change) {
        PlayerConfigData data = PlayerConfigData.get(player);
        change.accept(data);
        data.save(player.getPersistentData());
    }

    /**
     * Getters only read; they never save.
     */
    public static double getFlySpeed(Player player) {
        return PlayerConfigData.get(player).flySpeed;
    }

    /**
     * The value is stored as given; no range is checked.
     */
    public static void setFlySpeed(Player player, double value) {
        update(player, data -> data.flySpeed = value);
    }

    public static long getMiningSpeedMultiplier(Player player) {
        return PlayerConfigData.get(player).miningSpeedMultiplier;
    }

    /**
     * Multipliers, intervals, ranges and counts are longs, and this class accepts any value for
     * them, including zero and negatives.
     */
    public static void setMiningSpeedMultiplier(Player player, long value) {
        update(player, data -> data.miningSpeedMultiplier = value);
    }

    public static long getMiningIntervalMs(Player player) {
        return PlayerConfigData.get(player).miningIntervalMs;
    }

    public static void setMiningIntervalMs(Player player, long value) {
        update(player, data -> data.miningIntervalMs = value);
    }

    public static long getDropMultiplier(Player player) {
        return PlayerConfigData.get(player).dropMultiplier;
    }

    public static void setDropMultiplier(Player player, long value) {
        update(player, data -> data.dropMultiplier = value);
    }

    public static boolean isBowAutoShootEnabled(Player player) {
        return PlayerConfigData.get(player).bowAutoShootEnabled;
    }

    public static void setBowAutoShootEnabled(Player player, boolean value) {
        update(player, data -> data.bowAutoShootEnabled = value);
    }

    public static boolean isBowHomingEnabled(Player player) {
        return PlayerConfigData.get(player).bowHomingEnabled;
    }

    public static void setBowHomingEnabled(Player player, boolean value) {
        update(player, data -> data.bowHomingEnabled = value);
    }

    public static long getBowHomingRange(Player player) {
        return PlayerConfigData.get(player).bowHomingRange;
    }

    public static void setBowHomingRange(Player player, long value) {
        update(player, data -> data.bowHomingRange = value);
    }

    public static long getBowDamageMultiplier(Player player) {
        return PlayerConfigData.get(player).bowDamageMultiplier;
    }

    public static void setBowDamageMultiplier(Player player, long value) {
        update(player, data -> data.bowDamageMultiplier = value);
    }

    public static boolean isBowCleanupEnabled(Player player) {
        return PlayerConfigData.get(player).bowCleanupEnabled;
    }

    public static void setBowCleanupEnabled(Player player, boolean value) {
        update(player, data -> data.bowCleanupEnabled = value);
    }

    public static long getBowArrowCount(Player player) {
        return PlayerConfigData.get(player).bowArrowCount;
    }

    public static void setBowArrowCount(Player player, long value) {
        update(player, data -> data.bowArrowCount = value);
    }

    public static boolean isMidClickPickBlockEnabled(Player player) {
        return PlayerConfigData.get(player).midClickPickBlockEnabled;
    }

    public static void setMidClickPickBlockEnabled(Player player, boolean value) {
        update(player, data -> data.midClickPickBlockEnabled = value);
    }

    public static boolean isInventoryCloneEnabled(Player player) {
        return PlayerConfigData.get(player).inventoryCloneEnabled;
    }

    public static void setInventoryCloneEnabled(Player player, boolean value) {
        update(player, data -> data.inventoryCloneEnabled = value);
    }

    public static double getSkinLayerAlpha(Player player) {
        return PlayerConfigData.get(player).skinLayerAlpha;
    }

    public static void setSkinLayerAlpha(Player player, double value) {
        update(player, data -> data.skinLayerAlpha = value);
    }

    /**
     * Returns "" for a player whose config has never been saved, from the field default.
     */
    public static String getHuanpiTargetName(Player player) {
        return PlayerConfigData.get(player).huanpiTargetName;
    }

    public static void setHuanpiTargetName(Player player, String value) {
        update(player, data -> data.huanpiTargetName = value);
    }

    public static String getActiveSkillTargetMode(Player player) {
        return PlayerConfigData.get(player).activeSkillTargetMode;
    }

    /**
     * Any string is stored; the default mode is HOSTILE_MOBS.
     */
    public static void setActiveSkillTargetMode(Player player, String value) {
        update(player, data -> data.activeSkillTargetMode = value);
    }
}
