/*
 * Applies a meteor impact at a block, in order: carves a sphere of air and fills its lower half
 * with blackstone, sends explosion particles and sounds, and pushes and damages nearby players. It
 * then records a smoke location that expires after SMOKE_DURATION_TICKS, places the vein
 * structure, and marks the impact chunk in VeinMarkerSavedData. MeteorEntity calls it on arrival,
 * and MeteorManager calls it when a pending impact comes due.
 */
package it.ramp.coestructure.meteor;

import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.nbt.VeinStructurePlacer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Gestisce l'impatto di un meteorite:
 * — crea il cratere, rivestendo di blackstone la metà inferiore
 * — registra il punto come fonte temporanea di fumo
 * — piazza la vena metallurgica
 * — registra il chunk nel VeinMarkerSavedData
 */
public class MeteorImpactHandler {

    /** Durata del fumo residuo dopo l'impatto (300 tick = 15 secondi) */
    static final int SMOKE_DURATION_TICKS = 300;

    /**
     * A craterRadius of 0 gives a one-block sphere at the centre.
     */
    public static void handleImpact(ServerLevel level, int targetX, int surfaceY,
                                    int targetZ, ResourceLocation veinId,
                                    int craterRadius) {
        BlockPos center = new BlockPos(targetX, surfaceY, targetZ);

        // ── 1. cratere ────────────────────────────────────────────────────
        List<BlockPos> sphere = getSphere(center, craterRadius);
        // Includes the centre layer, since the test is y <= centre.
        List<BlockPos> lower  = new ArrayList<>();

        for (BlockPos p : sphere) {
            if (p.getY() <= center.getY()) lower.add(p);
        }

        // Every block is removed before the lower half is filled, so the lower hemisphere ends up
        // solid blackstone with air above it.
        for (BlockPos p : sphere) {
            // Positions outside the build height are skipped.
            if (inBounds(level, p)) level.removeBlock(p, false);
        }
        for (BlockPos p : lower) {
            if (inBounds(level, p))
                level.setBlock(p, Blocks.BLACKSTONE.defaultBlockState(), Block.UPDATE_ALL);
        }

        // ── 2. effetti visivi/sonori ──────────────────────────────────────
        double cx = center.getX() + 0.5;
        double cy = center.getY() + 0.5;
        double cz = center.getZ() + 0.5;
        // For example, a crater radius of 6 spreads particles over 7.2 blocks.
        double spread = craterRadius * 1.2;

        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                cx, cy, cz, 6, spread * 0.5, spread * 0.5, spread * 0.5, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                cx, cy, cz, 120, spread, spread * 0.5, spread, 0.12);
        level.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                cx, cy, cz, 30, spread * 0.8, 0.5, spread * 0.8, 0.05);
        level.sendParticles(ParticleTypes.LAVA,
                cx, cy, cz, 80, spread, spread, spread, 0.4);

        level.playSound(null, center,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 8.0f, 0.4f);
        level.playSound(null, center,
                SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 5.0f, 0.3f);

        // Players within five crater radii are hit; a radius of 6 gives 30 blocks. The filter
        // compares squared distances against 900, so no square root is needed.
        double knockbackRadiusSq = Math.pow(craterRadius * 5.0, 2);
        for (ServerPlayer player : level.getPlayers(p ->
                (p.getX() - cx) * (p.getX() - cx) + (p.getY() - cy) * (p.getY() - cy)
                        + (p.getZ() - cz) * (p.getZ() - cz) < knockbackRadiusSq)) {
            // Horizontal push is 2.5 along the direction away from the centre, with a fixed 1.8
            // upward. A player exactly at the centre gets a zero direction and only the upward
            // push.
            Vec3 dir = player.position().subtract(cx, cy, cz).normalize();
            player.push(dir.x * 2.5, 1.8, dir.z * 2.5);
            player.hurt(level.damageSources().explosion(null, null), 8.0f);
        }

        // ── 3. registra fumo nel SavedData ────────────────────────────────
        MeteorSavedData meteorData = MeteorSavedData.get(level);
        // Expires SMOKE_DURATION_TICKS from now. MeteorManager's intensity curve reads the same
        // length.
        meteorData.addSmokeLocation(new MeteorSavedData.SmokeLocation(
                targetX, surfaceY, targetZ, craterRadius,
                level.getGameTime() + SMOKE_DURATION_TICKS));

        // ── 4. piazza struttura vena ──────────────────────────────────────
        VeinStructurePlacer.place(level, center, veinId);

        // ── 5. registra chunk ─────────────────────────────────────────────
        VeinMarkerSavedData veinData = VeinMarkerSavedData.get(level);
        // The chunk containing the centre block is the one marked.
        ChunkPos impactChunk = new ChunkPos(center);
        veinData.markVein(impactChunk, veinId);
    }

    /**
     * Scans the cube of side 2r+1 and keeps offsets with x²+y²+z² ≤ r². For example, r=1 yields 7
     * positions: the centre and its 6 face neighbours.
     */
    private static List<BlockPos> getSphere(BlockPos center, int radius) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x * x + y * y + z * z <= radius * radius) {
                        positions.add(center.offset(x, y, z));
                    }
                }
            }
        }
        return positions;
    }

    /**
     * The minimum build height is inclusive and the maximum is exclusive.
     */
    private static boolean inBounds(ServerLevel level, BlockPos pos) {
        return pos.getY() >= level.getMinBuildHeight() && pos.getY() < level.getMaxBuildHeight();
    }
}
