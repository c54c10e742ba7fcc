/*
 * Attaches a PlayerConfigData instance to every Player entity as a Forge capability. Registration
 * declares the data type on the mod bus. Attach adds a Provider under dream_sakura:player_config
 * for each entity that is a Player. The Provider builds the data lazily from the player's
 * persistent data the first time the capability is requested. The provider saves nothing itself;
 * changes reach persistent data only when PlayerConfigData.save writes them, as DreamFinaleConfig
 * does after each change.
 */
package com.core.dream_sakura.config;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

public class PlayerConfigCapability {
    /**
     * Token used to look the config up on a player; PlayerConfigData.get resolves it.
     */
    public static final Capability<PlayerConfigData> PLAYER_CONFIG = CapabilityManager.get(new CapabilityToken<>() {});
    private static final ResourceLocation ID = new ResourceLocation("dream_sakura", "player_config");

    @Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void registerCapabilities(RegisterCapabilitiesEvent event) {
            event.register(PlayerConfigData.class);
        }
    }

    @Mod.EventBusSubscriber(modid = "dream_sakura")
    public static class Attach {
        @SubscribeEvent
        public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (event.getObject() instanceof Player player) {
                event.addCapability(ID, new Provider(player));
            }
        }
    }

    /**
     * 首次读取时从玩家持久化数据中载入配置
     */
    public static class Provider implements ICapabilityProvider {
        private final LazyOptional<PlayerConfigData> instance;

        public Provider(Player player) {
            // The supplier runs on the first lookup and LazyOptional keeps its result, so later
            // lookups on this player share one instance and load runs only once.
            this.instance = LazyOptional.of(() -> {
                PlayerConfigData data = new PlayerConfigData();
                data.load(player.getPersistentData());
                return data;
            });
        }

        @Override
        public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, Direction side) {
            // Returns the data only for PLAYER_CONFIG and an empty optional for any other
            // capability; the side argument is ignored.
            return PLAYER_CONFIG.orEmpty(cap, instance);
        }
    }
}
