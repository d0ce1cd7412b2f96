/*
 * Server-to-client payload carrying what the antenna screen shows. It holds the antenna type and
 * position and the list of veins, each with an id, a display name and a flag for whether a free
 * zone exists. It also carries the remaining cooldown ticks, the current RPM, the charge progress
 * and the charge rate per tick. The codec writes and reads these fields in one fixed order. The
 * handler passes the decoded packet to OpenAntennaScreenClientHandler on the main thread.
 */
package it.ramp.coestructure.meteor.network;

import it.ramp.coestructure.meteor.VeinInfo;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.meteor.client.OpenAntennaScreenClientHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenAntennaScreenPacket(
        AntennaType antennaType,
        BlockPos antennaPos,
        List<VeinInfo> veins,
        long remainingTicks,
        float currentRpm,
        float chargeProgress,
        float chargeRatePerTick
) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "open_antenna_screen");
    public static final Type<OpenAntennaScreenPacket> TYPE = new Type<>(ID);
    public static final StreamCodec<FriendlyByteBuf, OpenAntennaScreenPacket> CODEC = StreamCodec.of(
            (buf, p) -> {
                // The type travels as its enum ordinal in one byte, and decoding indexes
                // AntennaType.values(). Both sides therefore need the same enum order, and
                // reordering the constants changes which type a byte means.
                buf.writeByte(p.antennaType().ordinal());
                buf.writeBlockPos(p.antennaPos());
                // A varint count precedes the veins, and each vein is written as id, display name
                // and zone flag.
                buf.writeVarInt(p.veins().size());
                for (VeinInfo v : p.veins()) {
                    buf.writeResourceLocation(v.id());
                    buf.writeUtf(v.displayName());
                    buf.writeBoolean(v.hasAvailableZone());
                }
                buf.writeLong(p.remainingTicks());
                buf.writeFloat(p.currentRpm());
                buf.writeFloat(p.chargeProgress());
                buf.writeFloat(p.chargeRatePerTick());
            },
            buf -> {
                // Reads the fields in exactly the order the encoder wrote them; any change to one
                // side must be mirrored on the other.
                AntennaType type = AntennaType.values()[buf.readByte()];
                BlockPos antennaPos = buf.readBlockPos();
                int size = buf.readVarInt();
                // Presized to the decoded count; a count of zero yields an empty list.
                List<VeinInfo> veins = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    veins.add(new VeinInfo(buf.readResourceLocation(), buf.readUtf(), buf.readBoolean()));
                }
                long remaining = buf.readLong();
                float currentRpm = buf.readFloat();
                float chargeProgress = buf.readFloat();
                float chargeRatePerTick = buf.readFloat();
                return new OpenAntennaScreenPacket(type, antennaPos, veins, remaining, currentRpm, chargeProgress, chargeRatePerTick);
            }
    );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenAntennaScreenPacket packet, IPayloadContext context) {
        // Runs on the client's main thread, where the client-side handler receives the whole
        // packet.
        context.enqueueWork(() -> OpenAntennaScreenClientHandler.handle(packet));
    }

}
