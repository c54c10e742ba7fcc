// Stand-in for Minecraft 1.20.1: a player on the client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Minecraft's constructor takes only the level and the profile, with no entity type.
     */
    protected AbstractClientPlayer(EntityType<? extends Player> type, ClientLevel level, GameProfile profile) {
        super(type, level, profile);
    }
}
