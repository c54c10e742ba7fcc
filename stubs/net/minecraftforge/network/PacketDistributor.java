// Stand-in for Forge 47: packet targets (one player, or all players).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public record PacketTarget(Predicate<ServerPlayer> receives) {}

    public PacketTarget with(Supplier<T> input) {
        ServerPlayer player = (ServerPlayer) input.get();
        return new PacketTarget(p -> p.m_20148_().equals(player.m_20148_()));
    }

    public PacketTarget noArg() { return new PacketTarget(p -> true); }
}
