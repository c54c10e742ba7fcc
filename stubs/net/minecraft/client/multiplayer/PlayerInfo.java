// Stand-in for Minecraft 1.20.1: a tab-list entry; its first Map field is the texture map.
package net.minecraft.client.multiplayer;

import com.google.common.collect.Maps;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final Map<MinecraftProfileTexture.Type, ResourceLocation> textureLocations = Maps.newEnumMap(MinecraftProfileTexture.Type.class);

    public PlayerInfo(ResourceLocation skin) {
        textureLocations.put(MinecraftProfileTexture.Type.SKIN, skin);
    }
}
