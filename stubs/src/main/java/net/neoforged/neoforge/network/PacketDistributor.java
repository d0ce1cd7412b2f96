// Stand-in for NeoForge's PacketDistributor (stubs/): encodes a payload, decodes it on the other side of
// this single-player connection and runs its registered handler there.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The connected client's player as the server knows it; set by the host when the player joins. */
    public static ServerPlayer connectedPlayer;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        // The payload is encoded, decoded and handed to its handler within this call, with no
        // network connection in between.
        deliver(PayloadRegistrar.TO_SERVER, payload, connectedPlayer, task -> connectedPlayer.getServer().execute(task));
        for (CustomPacketPayload p : others) sendToServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... others) {
        // A player other than connectedPlayer gets nothing in this stub, unlike NeoForge, which
        // sends to any connected player.
        if (player != connectedPlayer) return;
        deliver(PayloadRegistrar.TO_CLIENT, payload, Minecraft.getInstance().player, Minecraft.getInstance()::execute);
        for (CustomPacketPayload p : others) sendToPlayer(player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> side,
            T payload, Player receiver, java.util.function.Consumer<Runnable> executor) {
        PayloadRegistrar.Registration<T> reg = (PayloadRegistrar.Registration<T>) side.get(payload.type());
        if (reg == null) throw new IllegalStateException("No handler registered for payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        reg.codec().encode(buf, payload);
        T received = reg.codec().decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        reg.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                executor.accept(() -> {
                    task.run();
                    done.complete(null);
                });
                return done;
            }
        });
    }
}
