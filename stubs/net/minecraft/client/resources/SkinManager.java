// Stand-in for Minecraft 1.20.1: skin locations from a profile's textures property.
package net.minecraft.client.resources;

import com.google.common.hash.Hashing;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public ResourceLocation m_240306_(GameProfile profile) {
        for (Property property : profile.getProperties().get("textures")) {
            // Hashes the whole property value, not the decoded skin hash; the fallback is always
            // Steve, not chosen by UUID.
            String hash = Hashing.sha1().hashString(property.getValue(), StandardCharsets.UTF_8).toString();
            return new ResourceLocation("minecraft", "skins/" + hash);
        }
        return DEFAULT_SKIN;
    }
}
