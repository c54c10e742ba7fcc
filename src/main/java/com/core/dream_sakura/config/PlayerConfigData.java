/*
 * Holds one player's settings as public fields with defaults, and copies them to and from a
 * compound tag stored under DreamSakuraPlayerConfig in the player's persistent data. get fetches
 * the instance attached by PlayerConfigCapability. load fills that instance once from persistent
 * data, and save writes every field back, replacing the previous sub-tag. save and load use
 * matching key names and tag types for each field, so renaming a key on only one side breaks the
 * round trip.
 */
package com.core.dream_sakura.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;

/**
 * 每个玩家的梦落终章配置，保存在玩家持久化数据的一个键下
 */
public class PlayerConfigData {
    public static final String NBT_KEY = "DreamSakuraPlayerConfig";

    public String huanpiTargetName = "";
    /**
     * Order is kept through save and load; DreamFinaleConfig has no accessor for this list.
     */
    public List<String> skinHistory = new ArrayList<>();
    public double flySpeed = 0.1;
    public long miningSpeedMultiplier = 1;
    public long miningIntervalMs = 0;
    public long dropMultiplier = 1;
    public boolean bowAutoShootEnabled = false;
    public boolean bowHomingEnabled = false;
    public long bowHomingRange = 1;
    public long bowDamageMultiplier = 1;
    public boolean bowCleanupEnabled = false;
    public long bowArrowCount = 1;
    public boolean midClickPickBlockEnabled = false;
    public boolean inventoryCloneEnabled = false;
    public double skinLayerAlpha = 0.5;
    public String activeSkillTargetMode = "HOSTILE_MOBS";

    public static PlayerConfigData get(Player player) {
        // Throws NoSuchElementException when the player carries no config capability.
        return player.getCapability(PlayerConfigCapability.PLAYER_CONFIG).resolve().orElseThrow();
    }

    public void save(CompoundTag persistentData) {
        // Builds a fresh tag each time, so keys that are no longer written do not linger from an
        // earlier save.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("huanpiTargetName", huanpiTargetName);
        ListTag history = new ListTag();
        // Each name becomes one string entry, in list order.
        for (String name : skinHistory) {
            history.add(StringTag.m_129297_(name));
        }
        tag.m_128365_("skinHistory", history);
        tag.m_128347_("flySpeed", flySpeed);
        tag.m_128356_("miningSpeedMultiplier", miningSpeedMultiplier);
        tag.m_128356_("miningIntervalMs", miningIntervalMs);
        tag.m_128356_("dropMultiplier", dropMultiplier);
        tag.m_128379_("bowAutoShootEnabled", bowAutoShootEnabled);
        tag.m_128379_("bowHomingEnabled", bowHomingEnabled);
        tag.m_128356_("bowHomingRange", bowHomingRange);
        tag.m_128356_("bowDamageMultiplier", bowDamageMultiplier);
        tag.m_128379_("bowCleanupEnabled", bowCleanupEnabled);
        tag.m_128356_("bowArrowCount", bowArrowCount);
        tag.m_128379_("midClickPickBlockEnabled", midClickPickBlockEnabled);
        tag.m_128379_("inventoryCloneEnabled", inventoryCloneEnabled);
        tag.m_128347_("skinLayerAlpha", skinLayerAlpha);
        tag.m_128359_("activeSkillTargetMode", activeSkillTargetMode);
        // Replaces whatever was stored under NBT_KEY; other persistent data keys are left
        // untouched.
        persistentData.m_128365_(NBT_KEY, tag);
    }

    public void load(CompoundTag persistentData) {
        // 没有保存过的玩家保持默认值
        if (!persistentData.m_128441_(NBT_KEY)) return;
        // Once the key exists, every field below is overwritten from the tag, so the defaults
        // declared above apply only to players with no saved config at all.
        CompoundTag tag = persistentData.m_128469_(NBT_KEY);
        huanpiTargetName = tag.m_128461_("huanpiTargetName");
        // A new list replaces the old one, so loading twice does not duplicate entries.
        skinHistory = new ArrayList<>();
        // Entries are requested with the tag type Tag.f_178201_ and read back by index into the
        // list.
        ListTag history = tag.m_128437_("skinHistory", Tag.f_178201_);
        for (int i = 0; i < history.size(); i++) {
            skinHistory.add(history.m_128778_(i));
        }
        flySpeed = tag.m_128459_("flySpeed");
        miningSpeedMultiplier = tag.m_128454_("miningSpeedMultiplier");
        miningIntervalMs = tag.m_128454_("miningIntervalMs");
        dropMultiplier = tag.m_128454_("dropMultiplier");
        bowAutoShootEnabled = tag.m_128471_("bowAutoShootEnabled");
        bowHomingEnabled = tag.m_128471_("bowHomingEnabled");
        bowHomingRange = tag.m_128454_("bowHomingRange");
        bowDamageMultiplier = tag.m_128454_("bowDamageMultiplier");
        bowCleanupEnabled = tag.m_128471_("bowCleanupEnabled");
        bowArrowCount = tag.m_128454_("bowArrowCount");
        midClickPickBlockEnabled = tag.m_128471_("midClickPickBlockEnabled");
        inventoryCloneEnabled = tag.m_128471_("inventoryCloneEnabled");
        skinLayerAlpha = tag.m_128459_("skinLayerAlpha");
        activeSkillTargetMode = tag.m_128461_("activeSkillTargetMode");
    }
}
