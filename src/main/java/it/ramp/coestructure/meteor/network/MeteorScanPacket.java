/*
 * Answers a client's scan request with a chat message saying whether any antenna type would find
 * at least one chunk without a vein marker in its ring around the given block position. The client
 * sends raw block X and Z through sendToServer. The server converts these to chunk coordinates and
 * tries each AntennaType in enum order. It stops at the first free chunk found.
 */
package it.ramp.coestructure.meteor.network;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MeteorScanPacket(int x, int z) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "meteor_scan");
    public static final Type<MeteorScanPacket> TYPE = new Type<>(ID);
    public static final StreamCodec<FriendlyByteBuf, MeteorScanPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            MeteorScanPacket::x,
            ByteBufCodecs.INT,
            MeteorScanPacket::z,
            MeteorScanPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Client-side helper that sends the given block coordinates to the server.
     */
    public static void sendToServer(int x, int z) {
        PacketDistributor.sendToServer(new MeteorScanPacket(x, z));
    }

    public static void handle(MeteorScanPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = (ServerLevel) player.level();

            // The arithmetic shift floors toward negative infinity, so block 17 maps to chunk 1
            // and block -1 to chunk -1, matching ChunkPos.
            int playerChunkX = packet.x() >> 4;
            int playerChunkZ = packet.z() >> 4;
            VeinMarkerSavedData veinData = VeinMarkerSavedData.get(level);

            boolean anyValid = false;
            // The label lets the first free chunk leave the offset loops and the type loop at
            // once.
            outer:
            for (AntennaType type : AntennaType.values()) {
                int minDist = RecreateCoreConfig.getAntennaMinDistChunks(type);
                int maxDist = RecreateCoreConfig.getAntennaMaxDistChunks(type);

                for (int dx = -maxDist; dx <= maxDist; dx++) {
                    for (int dz = -maxDist; dz <= maxDist; dz++) {
                        double d = Math.sqrt((double) dx * dx + (double) dz * dz);
                        // Uses the same ring test as antenna activation: chunk offsets whose
                        // distance lies between minDist and maxDist inclusive.
                        if (d < minDist || d > maxDist) continue;
                        ChunkPos candidate = new ChunkPos(playerChunkX + dx, playerChunkZ + dz);
                        if (!veinData.hasVein(candidate)) {
                            anyValid = true;
                            break outer;
                        }
                    }
                }
            }

            // The valid-zone message is sent when any type had a free chunk in its ring; otherwise
            // the not-available message is sent.
            if (anyValid) {
                player.sendSystemMessage(Component.literal(RecreateCoreConfig.METEOR_SCANNER_VALID_ZONE_MSG.get()));
            } else {
                player.sendSystemMessage(Component.literal(RecreateCoreConfig.METEOR_SCANNER_NOT_AVAILABLE_MSG.get()));
            }
        });
    }
}
