/*
 * The host lives in a static field, so every test class extending this one reuses one booted game
 * with a temporary game directory. Player names come from an atomic counter, giving Player1,
 * Player2 and so on, so per-player config and saved data never start out shared. The helpers
 * either build a saved tag for login or equip Dream Finale on the new player.
 */
package com.core.dream_sakura;

import com.core.dream_sakura.items.RegistryItem;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;

/**
 * Boots the stand-in host with the mod once and logs in a fresh player for each test.
 */
public abstract class GameTest {
    private static final AtomicInteger PLAYERS = new AtomicInteger();
    protected static final Host host = boot();

    private static Host boot() {
        try {
            // An IOException from creating the temporary directory is rethrown unchecked so it can
            // fail the static initializer.
            return Host.boot(dream_sakura.class, Files.createTempDirectory("dream_sakura").toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static File gameDir() { return host.client.f_91069_; }

    /**
     * saved is the data the player logs in with; null means none.
     */
    protected static ServerPlayer login(CompoundTag saved) {
        return host.login("Player" + PLAYERS.incrementAndGet(), saved);
    }

    protected static ServerPlayer loginWithDreamFinale() {
        ServerPlayer player = login(null);
        // Dream Finale goes into a curio slot rather than the hand.
        host.equipCurio(player, new ItemStack(RegistryItem.DREAM_FINALE.get()));
        return player;
    }

    protected static CompoundTag dreamHealth(float health) {
        CompoundTag saved = new CompoundTag();
        // Puts health under DreamSakuraHealth, the key the render tests rely on to give a player
        // dream health.
        saved.m_128350_("DreamSakuraHealth", health);
        return saved;
    }
}
