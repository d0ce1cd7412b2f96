/*
 * Server-to-client payload carrying the vein search results, each with a name, id, position,
 * distance, icon item id and optional waypoint colour. On arrival the list is handed to
 * VeinResultClientHandler, which opens the radial screen.
 */
package it.ramp.coestructure.veinfinder.network;

import it.ramp.coestructure.veinfinder.client.VeinResultClientHandler;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record VeinResultPacket(List<VeinInfo> veins) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "vein_result");
    public static final Type<VeinResultPacket> TYPE = new Type<>(ID);

    /**
     * The writer and reader must keep the same field order: name, id, x, y, z, distance, icon and
     * colour.
     */
    public static final StreamCodec<FriendlyByteBuf, VeinInfo> VEIN_INFO_CODEC = StreamCodec.of(
            (buf, v) -> {
                buf.writeUtf(v.name());
                buf.writeUtf(v.id());
                buf.writeInt(v.x());
                buf.writeInt(v.y());
                buf.writeInt(v.z());
                buf.writeInt(v.distance());
                buf.writeUtf(v.iconItem());
                // A null colour is written as an empty string, so receivers get empty rather than
                // null; WaypointHelper gives both a random colour.
                buf.writeUtf(v.waypointColor() == null ? "" : v.waypointColor());
            },
            buf -> new VeinInfo(
                    buf.readUtf(), buf.readUtf(),
                    buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.readUtf(), buf.readUtf()
            )
    );

    /**
     * The list codec writes the entry count ahead of the entries, each encoded with the codec
     * above.
     */
    public static final StreamCodec<FriendlyByteBuf, VeinResultPacket> CODEC = VEIN_INFO_CODEC
            .apply(ByteBufCodecs.list())
            .map(VeinResultPacket::new, VeinResultPacket::veins);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(VeinResultPacket packet, IPayloadContext context) {
        // Queued so the result is handed to the client handler on the main thread instead of the
        // network thread.
        context.enqueueWork(() -> VeinResultClientHandler.handle(packet));
    }

    public record VeinInfo(
            String name,
            String id,
            int x, int y, int z,
            int distance,
            String iconItem,
            String waypointColor
    ) {}
}
