/*
 * Handles a client-to-server request that finds the single nearest eligible vein of any kind
 * around the requesting player and answers in chat with its name and distance. The server handler
 * loops over every loaded vein definition and a grid of placement regions centred on the player's
 * own position. For each region it asks VeinPlacement for a vein chunk and filters that candidate
 * against saved vein markers and zone rules. The closest candidate that survives is the one
 * reported.
 */
package it.ramp.coestructure.veinfinder.network;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.common.ZoneHelper;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;
import it.ramp.coestructure.vein.VeinPlacement;

import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BasicVeinSearchPacket(int x, int z) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "basic_vein_search");
    public static final Type<BasicVeinSearchPacket> TYPE = new Type<>(ID);
    /**
     * Encodes x and then z as plain 4-byte ints; the decoder reads them back in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, BasicVeinSearchPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, BasicVeinSearchPacket::x,
            ByteBufCodecs.INT, BasicVeinSearchPacket::z,
            BasicVeinSearchPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendToServer(int x, int z) {
        PacketDistributor.sendToServer(new BasicVeinSearchPacket(x, z));
    }

    public static void handle(BasicVeinSearchPacket packet, IPayloadContext context) {
        // Queued so that saved data is read and messages are sent on the server thread.
        context.enqueueWork(() -> {
            // The cast relies on this payload arriving from a client, so the context player is a
            // ServerPlayer.
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = (ServerLevel) player.level();

            VeinMarkerSavedData savedData = VeinMarkerSavedData.get(level);

            // Shifting right by 4 turns block coordinates into chunk coordinates with floor
            // rounding, e.g. block -1 gives chunk -1.
            int playerChunkX = player.getBlockX() >> 4;
            int playerChunkZ = player.getBlockZ() >> 4;
            int searchRadius = RecreateCoreConfig.VEIN_SEARCH_RADIUS.get();

            String nearestName = null;
            int nearestDist = Integer.MAX_VALUE;

            for (VeinDefinition vein : VeinDefinitionLoader.getAll()) {
                int spacing = vein.spacing();
                // floorDiv keeps negative chunks in the right region: chunk -1 with spacing 32 is
                // region -1, where plain division would give 0.
                int regionX = Math.floorDiv(playerChunkX, spacing);
                int regionZ = Math.floorDiv(playerChunkZ, spacing);
                // The configured radius is already counted in regions (1 to 20), so the default 3
                // scans a 7x7 grid around the player's region. Spacing must be above 0.
                for (int rx = -searchRadius; rx <= searchRadius; rx++) {
                    for (int rz = -searchRadius; rz <= searchRadius; rz++) {
                        // The region's first chunk, handed to VeinPlacement together with the
                        // world seed and the definition's spacing, separation and salt.
                        int cx = (regionX + rx) * spacing;
                        int cz = (regionZ + rz) * spacing;

                        ChunkPos veinChunk = VeinPlacement.getVeinChunk(
                                level.getSeed(), cx, cz,
                                vein.spacing(), vein.separation(), vein.salt());

                        // A marked chunk is judged only by the recipe saved for it; an unmarked
                        // one only by the zone and proximity rules.
                        boolean isProcessed = savedData.isMarked(veinChunk);

                        // In the End only chunks that are already marked can match.
                        if (level.dimension().equals(Level.END) && !isProcessed) {
                            continue;
                        }

                        if (isProcessed) {
                            ResourceLocation actualRecipe = savedData.getVeinRecipe(veinChunk);
                            // A marked chunk counts only for the definition whose id equals its
                            // stored recipe; a null recipe excludes it for every definition.
                            if (actualRecipe == null || !actualRecipe.equals(vein.id())) {
                                continue;
                            }
                        } else {
                            Set<ResourceLocation> zoneAllowed = ZoneHelper.getAllowedRecipes(
                                    ZoneHelper.chunkDistFromSpawn(veinChunk.x, veinChunk.z),
                                    level.dimension());
                            // A null set leaves the zone unrestricted, while an empty set excludes
                            // every definition at that distance from spawn.
                            if (zoneAllowed != null) {
                                if (zoneAllowed.isEmpty() || !zoneAllowed.contains(vein.id())) {
                                    continue;
                                }
                            }

                            if (ZoneHelper.isProximityCheckEnabled(level.dimension())) {
                                int proximityRadius = ZoneHelper.getProximityRadius(level.dimension());
                                // An unmarked candidate is skipped when the saved data reports a
                                // vein within the dimension's proximity radius.
                                if (savedData.hasVeinNearby(veinChunk, proximityRadius)) {
                                    continue;
                                }
                            }
                        }

                        // Distance in blocks between chunk corners, truncated to int: chunk
                        // offsets 3 and 4 give sqrt(48² + 64²) = 80.
                        int dist = (int) Math.sqrt(
                                Math.pow((veinChunk.x - playerChunkX) * 16, 2) +
                                        Math.pow((veinChunk.z - playerChunkZ) * 16, 2));
                        // Strict less-than keeps the first candidate found on a tie, in definition
                        // order and then grid order.
                        if (dist < nearestDist) {
                            nearestDist = dist;
                            nearestName = vein.displayName();
                        }
                    }
                }
            }

            // nearestName stays null only when no candidate passed the filters for any definition.
            if (nearestName != null) {
                player.sendSystemMessage(Component.literal(
                        RecreateCoreConfig.MSG_VEIN_FOUND_BASIC.get() + nearestName + " §7(§f" + nearestDist + "m§7)"));
            } else {
                player.sendSystemMessage(Component.literal(
                        RecreateCoreConfig.MSG_VEIN_NOT_FOUND_BASIC.get()));
            }
        });
    }
}
