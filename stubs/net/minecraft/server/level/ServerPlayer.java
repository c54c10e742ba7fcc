// Stand-in for Minecraft 1.20.1: the server's player (connection, game mode, messages, tab-list name).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(playerType(), level, profile);
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends Player> playerType() {
        return (EntityType<? extends Player>) net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES
                .getValue(new net.minecraft.resources.ResourceLocation("minecraft", "player"));
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    /**
     * Always true here; the game returns false for an unchanged mode and also sets spectator
     * abilities and tells clients.
     */
    public boolean m_143403_(GameType type) {
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35936_ = type == GameType.CREATIVE;
        return true;
    }

    @Override
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, this, server, server.m_129944_(m_36316_()));
    }

    /**
     * Messages are kept in a list read through messages() instead of being sent as packets as in
     * the game.
     */
    @Override
    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    public List<Component> messages() { return messages; }

    public Component m_8957_() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDisplayName();
    }
}
