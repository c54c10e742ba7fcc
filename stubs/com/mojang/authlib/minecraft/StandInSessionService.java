// Stand-in for authlib's sign-in session service: knows only the profiles registered with it, no built-in skins.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInSessionService implements MinecraftSessionService {
    private final Map<String, GameProfile> profiles = new ConcurrentHashMap<>();

    public void register(GameProfile profile) { profiles.put(profile.getName().toLowerCase(Locale.ROOT), profile); }

    @Override
    public GameProfile fillProfileProperties(GameProfile profile, boolean requireSecure) {
        // Looked up by lower-cased name; authlib's service looks profiles up by id.
        GameProfile known = profiles.get(profile.getName().toLowerCase(Locale.ROOT));
        if (known == null || profile.getId() != null && !profile.getId().equals(known.getId())) return profile;
        // The profile passed in is filled too, and a copy with the known properties is returned.
        profile.getProperties().putAll(known.getProperties());
        GameProfile filled = new GameProfile(known.getId(), known.getName());
        filled.getProperties().putAll(known.getProperties());
        return filled;
    }
}
