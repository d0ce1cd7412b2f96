package it.ramp.coestructure.meteor;

import it.ramp.coestructure.RecreateCoreConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Event handler:
 * — processa pendingImpacts scaduti ogni tick
 * — emette fumo dalle SmokeLocation attive ogni 3 tick
 */
public class MeteorManager {

    /**
     * Runs only in the overworld and while the meteor config is enabled. Otherwise, neither
     * pending impacts nor smoke are processed.
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!serverLevel.dimension().equals(Level.OVERWORLD)) return;
        if (!RecreateCoreConfig.METEOR_ENABLED.get()) return;

        MeteorSavedData data = MeteorSavedData.get(serverLevel);
        long now = serverLevel.getGameTime();

        // ── pending impacts ───────────────────────────────────────────────
        List<MeteorSavedData.PendingImpact> fired = new ArrayList<>();
        for (MeteorSavedData.PendingImpact pending : data.getPendingImpacts()) {
            if (now >= pending.scheduledTime()) {
                // Due impacts in unloaded chunks stay queued and fire on the first tick their
                // chunk is loaded.
                if (serverLevel.getChunkSource().hasChunk(
                        pending.x() >> 4, pending.z() >> 4)) {
                    ResourceLocation veinId = ResourceLocation.tryParse(pending.veinId());
                    if (veinId != null) {
                        MeteorImpactHandler.handleImpact(serverLevel,
                                pending.x(), pending.surfaceY(), pending.z(),
                                veinId, pending.craterRadius());
                    }
                    // Removed even when the vein id does not parse, so a bad entry is dropped
                    // rather than retried every tick.
                    fired.add(pending);
                }
            }
        }
        fired.forEach(data::removePendingImpact);

        // ── fumo residuo (ogni 3 tick) ────────────────────────────────────
        if (now % 3L != 0) return;

        // Expired locations are purged only on these every-third ticks.
        List<MeteorSavedData.SmokeLocation> expired = new ArrayList<>();
        for (MeteorSavedData.SmokeLocation loc : data.getSmokeLocations()) {
            if (now > loc.expiryTick()) {
                expired.add(loc); // rimuovi fumate scadute
                continue;
            }

            // Intensità fumo diminuisce nel tempo: max all'impatto, min alla fine
            long remaining = loc.expiryTick() - now;
            // With 45 ticks left, intensity is 0.5, giving 40 signal-smoke particles. With 6 or
            // fewer ticks left, the count stays at the floor of 5.
            float intensity = Math.min(1.0f,
                    (float) remaining / (MeteorImpactHandler.SMOKE_DURATION_TICKS * 0.3f));
            // intensity: 1.0 nei primi 70% del tempo, poi decresce verso 0

            int smokeCount = Math.max(5, (int)(80 * intensity));
            double spread = loc.radius() * 2.0;
            double cx = loc.x() + 0.5;
            double cy = loc.y() + 2.0;
            double cz = loc.z() + 0.5;

            // Fumo principale (signal smoke — alto, persistente)
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_SIGNAL_SMOKE,
                    cx, cy, cz, smokeCount,
                    spread * 0.7, 0.6, spread * 0.7, 0.04);

            // Fumo addizionale al 50%
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    cx, cy, cz, smokeCount / 2,
                    spread * 0.5, 0.4, spread * 0.5, 0.03);

            // Fumo large al 33%
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE,
                    cx, cy, cz, smokeCount / 3,
                    spread * 0.4, 0.3, spread * 0.4, 0.05);
        }
        expired.forEach(data::removeSmokeLocation);
    }
}
