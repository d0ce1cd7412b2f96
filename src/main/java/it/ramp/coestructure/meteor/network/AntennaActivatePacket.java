/*
 * Handles a client's request to fire an antenna at a chosen vein. On the server thread it checks
 * config, reach, block type, the allowed veins, cooldown and full charge, then picks a random free
 * chunk in a ring around the antenna and spawns a meteor aimed at that chunk's surface. The meteor
 * and a pending-impact record in MeteorSavedData both carry the vein id and crater radius. Only
 * after the spawn succeeds is the antenna's cooldown set and its charge reset, so a request that
 * fails any check consumes nothing.
 */
package it.ramp.coestructure.meteor.network;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.meteor.MeteorEntity;
import it.ramp.coestructure.meteor.MeteorSavedData;
import it.ramp.coestructure.meteor.antenna.AntennaBlock;
import it.ramp.coestructure.meteor.antenna.AntennaBlockEntity;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AntennaActivatePacket(BlockPos antennaPos, ResourceLocation veinId) implements CustomPacketPayload {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("coestructure", "antenna_activate");
    public static final Type<AntennaActivatePacket> TYPE = new Type<>(ID);
    /**
     * Writes the position and then the vein id; the decoder must read them back in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, AntennaActivatePacket> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeBlockPos(p.antennaPos()); buf.writeResourceLocation(p.veinId()); },
            buf -> new AntennaActivatePacket(buf.readBlockPos(), buf.readResourceLocation()));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(AntennaActivatePacket packet, IPayloadContext context) {
        // Queued work runs on the main server thread, so world and saved-data access happen there
        // rather than on the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            ServerLevel level = (ServerLevel) player.level();
            if (!RecreateCoreConfig.METEOR_ENABLED.get()) return;
            // The position comes from the client, so requests for an antenna the player could not
            // reach are dropped.
            if (!player.canInteractWithBlock(packet.antennaPos(), 4.0)) return;

            if (!(level.getBlockState(packet.antennaPos()).getBlock()
                    instanceof AntennaBlock antenna)) return;

            AntennaType type = antenna.getAntennaType();
            List<String> configVeins = RecreateCoreConfig.getAntennaVeins(type);
            // The vein must be listed in this antenna type's config, compared by the id's string
            // form.
            if (!configVeins.contains(packet.veinId().toString())) return;

            MeteorSavedData data = MeteorSavedData.get(level);
            long now = level.getGameTime();
            // Cooldown is checked before charge, so an antenna on cooldown gives no message at
            // all.
            if (!data.isAntennaAvailable(type, now)) return;

            if (!(level.getBlockEntity(packet.antennaPos()) instanceof AntennaBlockEntity be)) return;
            // Only a full charge of 1.0 allows a launch.
            if (be.getChargeProgress() < 1.0f) {
                player.sendSystemMessage(Component.literal(RecreateCoreConfig.ANTENNA_MSG_NOT_CHARGED.get()));
                return;
            }

            // VALIDAZIONE: verifica che la vena abbia una definizione valida
            VeinDefinition targetVein = VeinDefinitionLoader.get(packet.veinId());
            // An id that passes the config list but has no loaded definition is reported back,
            // with the id formatted into the message.
            if (targetVein == null) {
                player.sendSystemMessage(Component.literal(String.format(RecreateCoreConfig.ANTENNA_MSG_RECIPE_NOT_FOUND.get(), packet.veinId())));
                return;
            }

            int minDist = RecreateCoreConfig.getAntennaMinDistChunks(type);
            int maxDist = RecreateCoreConfig.getAntennaMaxDistChunks(type);
            int warningTicks = RecreateCoreConfig.getAntennaWarningTicks(type);
            int craterRadius = RecreateCoreConfig.getAntennaCraterRadius(type);
            
            ChunkPos antennaChunk = new ChunkPos(packet.antennaPos());
            VeinMarkerSavedData veinData = VeinMarkerSavedData.get(level);
            List<ChunkPos> candidates = new ArrayList<>();

            boolean oreRestricted = RecreateCoreConfig.RESTRICT_ORE_GEN.get();
            int oreRadius = RecreateCoreConfig.ORE_RADIUS.get();
            int oreCenterX = RecreateCoreConfig.CENTER_X.get();
            int oreCenterZ = RecreateCoreConfig.CENTER_Z.get();

            // With restricted ore generation, an antenna standing inside the circle around the
            // configured centre (boundary included, in blocks) is refused outright.
            if (oreRestricted) {
                int ax = packet.antennaPos().getX();
                int az = packet.antennaPos().getZ();
                double antennaDist = Math.sqrt((double)(ax - oreCenterX) * (ax - oreCenterX) + (double)(az - oreCenterZ) * (az - oreCenterZ));
                if (antennaDist <= oreRadius) {
                    player.sendSystemMessage(Component.literal(RecreateCoreConfig.ANTENNA_MSG_RESTRICTED_ZONE.get()));
                    return;
                }
            }

            // Scans the square of chunk offsets and keeps only the ring minDist <= d <= maxDist.
            // For example, with minDist 2 and maxDist 3, offset (1,1) at d≈1.41 is skipped, (2,2)
            // at d≈2.83 is kept and (3,3) at d≈4.24 is skipped.
            for (int dx = -maxDist; dx <= maxDist; dx++) {
                for (int dz = -maxDist; dz <= maxDist; dz++) {
                    double d = Math.sqrt((double) dx * dx + (double) dz * dz);
                    if (d < minDist || d > maxDist) continue;
                    
                    ChunkPos candidate = new ChunkPos(antennaChunk.x + dx, antennaChunk.z + dz);
                    // Chunks that already hold a vein marker are never chosen again.
                    if (veinData.hasVein(candidate)) continue;
                    
                    // A candidate is also excluded when its middle block falls inside the
                    // ore-restricted circle.
                    if (oreRestricted) {
                        int cx = candidate.getMiddleBlockX();
                        int cz = candidate.getMiddleBlockZ();
                        double distFromCenter = Math.sqrt((double)(cx - oreCenterX) * (cx - oreCenterX) + (double)(cz - oreCenterZ) * (cz - oreCenterZ));
                        if (distFromCenter <= oreRadius) continue;
                    }

                    candidates.add(candidate);
                }
            }

            if (candidates.isEmpty()) {
                player.sendSystemMessage(Component.literal(RecreateCoreConfig.ANTENNA_MSG_NO_POSITION.get()));
                return;
            }

            // Picks uniformly among all ring chunks that survived the filters.
            ChunkPos target = candidates.get(level.random.nextInt(candidates.size()));
            int targetX = target.getMiddleBlockX();
            int targetZ = target.getMiddleBlockZ();
            // Loads the target chunk first, so the heightmap query below reads real terrain.
            level.getChunk(target.x, target.z);
            // The surface height ignores leaves, so the impact point lands on the ground or solid
            // blocks under trees.
            int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetX, targetZ);

            // Spawn Meteor
            int spawnOffsetX = (level.random.nextBoolean() ? 1 : -1) * (level.random.nextInt(20));
            // Each offset is a sign times nextInt(20), giving -19..19; 0 comes from either sign,
            // so it is twice as likely as any other value.
            int spawnOffsetZ = (level.random.nextBoolean() ? 1 : -1) * (level.random.nextInt(20));
            
            MeteorEntity meteor = new MeteorEntity(RecreateCoreMod.METEOR_ENTITY_TYPE.get(), level);
            // The meteor starts at y 310 near the antenna, not above the target, and travels
            // toward the target from there.
            meteor.setPos(packet.antennaPos().getX() + spawnOffsetX, 310.0, packet.antennaPos().getZ() + spawnOffsetZ);
            meteor.setTarget(targetX, surfaceY, targetZ, warningTicks);
            meteor.setImpactData(packet.veinId().toString(), craterRadius); 

            // If the world refuses the entity, the method returns before the cooldown and charge
            // reset, so the antenna is not spent.
            if (!level.addFreshEntity(meteor)) {
                player.sendSystemMessage(Component.literal(RecreateCoreConfig.ANTENNA_MSG_SPAWN_ERROR.get()));
                return;
            }

            // The impact is recorded as due at now + warningTicks + 400; for example, a warning of
            // 200 ticks at game time 1000 gives 1600.
            data.addPendingImpact(new MeteorSavedData.PendingImpact(
                    targetX, surfaceY, targetZ, now + warningTicks + 400L, packet.veinId().toString(), craterRadius));

            // Cooldown uses the type's configured behaviour and duration, starting from the same
            // game time used for the availability check.
            data.setAntennaCooldown(type, RecreateCoreConfig.getAntennaBehaviorType(type), RecreateCoreConfig.getAntennaCooldownTicks(type), now);
            be.resetCharge();

            if (RecreateCoreConfig.METEOR_ANNOUNCE_CHAT.get()) {
                // The announcement format receives the target's X and then its Z block coordinate,
                // and is sent to every online player.
                String msg = String.format(RecreateCoreConfig.METEOR_CHAT_WARNING_MSG.get(), targetX, targetZ);
                Component component = Component.literal(msg);
                for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
                    p.sendSystemMessage(component);
                }
            }
        });
    }
}
