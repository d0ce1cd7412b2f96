/*
 * Handles a client-to-server request for the detailed vein search. For each loaded vein definition
 * the server finds the closest eligible vein chunk around the player and keeps one position per
 * definition. Candidates come from the same region grid and the same marker, End, zone and
 * proximity filters as the basic search. The results are sorted nearest first, thinned by
 * proximity when the dimension enables it, capped at twelve and sent back in a VeinResultPacket.
 */
package it.ramp.coestructure.veinfinder.network;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.common.ZoneHelper;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;
import it.ramp.coestructure.vein.VeinPlacement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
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

public record VeinSearchPacket(int x, int z) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "vein_search");
    public static final Type<VeinSearchPacket> TYPE = new Type<>(ID);
    /**
     * Encodes x and then z as plain 4-byte ints; the decoder reads them back in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, VeinSearchPacket> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, VeinSearchPacket::x,
            ByteBufCodecs.INT, VeinSearchPacket::z,
            VeinSearchPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void sendToServer(int x, int z) {
        PacketDistributor.sendToServer(new VeinSearchPacket(x, z));
    }

    public static void handle(VeinSearchPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = (ServerLevel) player.level();

            // Gets at most one entry per definition before filtering.
            List<VeinResultPacket.VeinInfo> results = new ArrayList<>();

            VeinMarkerSavedData savedData = VeinMarkerSavedData.get(level);

            int playerChunkX = player.getBlockX() >> 4;
            int playerChunkZ = player.getBlockZ() >> 4;
            int searchRadius = RecreateCoreConfig.VEIN_SEARCH_RADIUS.get();

            // The reported height is 32 in the Nether and 64 elsewhere; it only fills the result's
            // y.
            int veinY = level.dimension().equals(Level.NETHER) ? 32 : 64;

            for (VeinDefinition vein : VeinDefinitionLoader.getAll()) {
                int spacing = vein.spacing();
                int regionX = Math.floorDiv(playerChunkX, spacing);
                int regionZ = Math.floorDiv(playerChunkZ, spacing);

                // Reset for each definition so that every kind reports its own nearest chunk.
                BlockPos closest = null;
                int closestDist = Integer.MAX_VALUE;

                for (int rx = -searchRadius; rx <= searchRadius; rx++) {
                    for (int rz = -searchRadius; rz <= searchRadius; rz++) {
                        // The region's first chunk, handed to VeinPlacement with the seed and the
                        // definition's placement values.
                        int cx = (regionX + rx) * spacing;
                        int cz = (regionZ + rz) * spacing;

                        ChunkPos veinChunk = VeinPlacement.getVeinChunk(
                                level.getSeed(), cx, cz,
                                vein.spacing(), vein.separation(), vein.salt());

                        // A marked chunk is judged only by its saved recipe; an unmarked one only
                        // by the zone and proximity rules.
                        boolean isProcessed = savedData.isMarked(veinChunk);

                        // In the End only chunks that are already marked can match.
                        if (level.dimension().equals(Level.END) && !isProcessed) {
                            continue;
                        }

                        if (isProcessed) {
                            ResourceLocation actualRecipe = savedData.getVeinRecipe(veinChunk);
                            // A marked chunk counts only for the definition whose id equals its
                            // stored recipe; a null recipe excludes it.
                            if (actualRecipe == null || !actualRecipe.equals(vein.id())) {
                                continue;
                            }
                        } else {
                            Set<ResourceLocation> zoneAllowed = ZoneHelper.getAllowedRecipes(
                                    ZoneHelper.chunkDistFromSpawn(veinChunk.x, veinChunk.z),
                                    level.dimension());
                            // A null set means no restriction, while an empty set excludes every
                            // definition at that distance from spawn.
                            if (zoneAllowed != null) {
                                if (zoneAllowed.isEmpty() || !zoneAllowed.contains(vein.id())) {
                                    continue;
                                }
                            }

                            if (ZoneHelper.isProximityCheckEnabled(level.dimension())) {
                                int proximityRadius = ZoneHelper.getProximityRadius(level.dimension());
                                // An unmarked candidate is skipped when the saved data reports a
                                // vein within the proximity radius.
                                if (savedData.hasVeinNearby(veinChunk, proximityRadius)) {
                                    continue;
                                }
                            }
                        }

                        // Measured between chunk corners, while the reported position is the
                        // chunk's middle block; chunk offsets 2 and 0 give 32.
                        int dist = (int) Math.sqrt(
                                Math.pow((veinChunk.x - playerChunkX) * 16, 2) +
                                        Math.pow((veinChunk.z - playerChunkZ) * 16, 2));
                        // Strict less-than keeps the first candidate in grid order on a tie.
                        if (dist < closestDist) {
                            closestDist = dist;
                            // Middle block of the chunk, e.g. chunk x 5 gives block x 5*16+8 = 88.
                            closest = new BlockPos(veinChunk.getMiddleBlockX(), veinY, veinChunk.getMiddleBlockZ());
                        }
                    }
                }

                // A definition with no surviving candidate adds nothing to the results.
                if (closest != null) {
                    results.add(new VeinResultPacket.VeinInfo(
                            vein.displayName(),
                            vein.id().toString(),
                            closest.getX(), closest.getY(), closest.getZ(),
                            closestDist,
                            vein.iconItem(),
                            vein.waypointColor()));
                }
            }

            // Sorting first means the proximity pass below always keeps the nearer of two close
            // results; List.sort is stable, so equal distances keep definition order.
            results.sort(Comparator.comparingInt(VeinResultPacket.VeinInfo::distance));

            // Drop results lying within the proximity radius of a closer, already accepted result
            if (ZoneHelper.isProximityCheckEnabled(level.dimension())) {
                int proxRadius = ZoneHelper.getProximityRadius(level.dimension());
                // Squared as a long so that squared distances can be compared without a square
                // root or int overflow.
                long proxRadiusSq = (long) proxRadius * proxRadius;
                List<VeinResultPacket.VeinInfo> filtered = new ArrayList<>();
                for (VeinResultPacket.VeinInfo candidate : results) {
                    boolean tooClose = false;
                    for (VeinResultPacket.VeinInfo accepted : filtered) {
                        long dx = candidate.x() - accepted.x();
                        long dz = candidate.z() - accepted.z();
                        // Strictly below: with radius 100, results 60 and 80 blocks apart on the
                        // two axes give 3600 + 6400 = 10000, which is not below 10000, so both are
                        // kept.
                        if (dx * dx + dz * dz < proxRadiusSq) {
                            tooClose = true;
                            break;
                        }
                    }
                    if (!tooClose) {
                        filtered.add(candidate);
                    }
                }
                results = filtered;
            }

            // Keeps the twelve nearest remaining results; subList gives a view of the sorted list.
            if (results.size() > 12) {
                results = results.subList(0, 12);
            }

            // Sent only to the player who asked, and possibly with an empty list, which the screen
            // shows as no veins found.
            PacketDistributor.sendToPlayer(player, new VeinResultPacket(results));
        });
    }
}
