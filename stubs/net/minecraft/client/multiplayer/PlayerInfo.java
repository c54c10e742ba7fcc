// Stand-in for Minecraft 1.20.1: a tab-list entry; its first Map field is the texture map.
package net.minecraft.client.multiplayer;

import com.google.common.collect.Maps;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile profile;
    private final Map<MinecraftProfileTexture.Type, ResourceLocation> textureLocations = Maps.newEnumMap(MinecraftProfileTexture.Type.class);
    private Component tabListDisplayName;

    public PlayerInfo(GameProfile profile, ResourceLocation skin) {
        this.profile = profile;
        textureLocations.put(MinecraftProfileTexture.Type.SKIN, skin);
    }

    public GameProfile m_105312_() { return profile; }

    public ResourceLocation m_105337_() { return textureLocations.get(MinecraftProfileTexture.Type.SKIN); }

    public Component m_105331_() { return tabListDisplayName; }

    public void m_105323_(Component name) { tabListDisplayName = name; }
}
