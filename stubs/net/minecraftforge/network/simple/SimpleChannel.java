// Stand-in for Forge 47: a message channel between the client and the integrated server in one JVM.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.standin.Host;

public class SimpleChannel {
    private record Registration<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> messages = new HashMap<>();
    private final List<Object> sentToServer = new ArrayList<>();
    private final List<Object> sentToClient = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Registration<>(index, encoder, decoder, handler));
    }

    /**
     * Delivers in this JVM and runs the handler before returning, with the local player's server
     * player as sender, unlike Forge, which sends a packet to the server.
     */
    public void sendToServer(Object message) {
        sentToServer.add(message);
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = mc.f_91074_ == null ? null : Host.serverPlayer(mc.f_91074_.m_20148_());
        deliver(message, new NetworkEvent.Context(sender));
    }

    /**
     * Only reaches the local client, whereas Forge sends to every player the target picks.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        ServerPlayer clientOwner = Host.serverPlayer(mc.f_91074_.m_20148_());
        if (clientOwner == null || !target.receives().test(clientOwner)) return;
        sentToClient.add(message);
        deliver(message, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Registration<M> registration = (Registration<M>) messages.get(message.getClass());
        if (registration == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(registration.id());
        registration.encoder().accept(message, buf);
        if (buf.m_130242_() != registration.id()) throw new IllegalStateException("Bad discriminator");
        M decoded = registration.decoder().apply(buf);
        registration.handler().accept(decoded, () -> context);
    }

    public List<Object> sentToServer() { return sentToServer; }

    public List<Object> sentToClient() { return sentToClient; }
}
