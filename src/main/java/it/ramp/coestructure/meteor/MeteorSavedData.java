/*
 * Per-level saved state under one storage key, holding antenna cooldown expiry ticks, pending
 * meteor impacts and active smoke locations. Each add, remove and cooldown setter calls setDirty
 * so the change is written, and save and load mirror each other key for key. The list getters
 * return the backing lists themselves, so callers iterating them, as MeteorManager does, gather
 * removals first and apply them afterwards.
 */
package it.ramp.coestructure.meteor;

import it.ramp.coestructure.meteor.antenna.AntennaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persiste nel world save:
 * — cooldown per antenna (Map id antenna → gameTime scadenza)
 * — eventi di impatto pendenti (PendingImpact)
 * — fonti temporanee di fumo residuo (SmokeLocation)
 */
public class MeteorSavedData extends SavedData {

    /**
     * Name under which the level's data storage files this object.
     */
    private static final String KEY = "meteor_data";

    /**
     * Being a record, it compares by all six components, which removePendingImpact relies on to
     * find the entry.
     */
    public record PendingImpact(int x, int surfaceY, int z, long scheduledTime,
                                 String veinId, int craterRadius) {
        /**
         * These short keys must match load exactly.
         */
        void save(CompoundTag tag) {
            tag.putInt("px", x); tag.putInt("psy", surfaceY); tag.putInt("pz", z);
            tag.putLong("pst", scheduledTime);
            tag.putString("pv", veinId); tag.putInt("pcr", craterRadius);
        }
        static PendingImpact load(CompoundTag tag) {
            return new PendingImpact(tag.getInt("px"), tag.getInt("psy"), tag.getInt("pz"),
                    tag.getLong("pst"), tag.getString("pv"), tag.getInt("pcr"));
        }
    }

    /**
     * Punto di fumo residuo dopo l'impatto, fino a expiryTick.
     * Il MeteorManager lo usa per emettere particelle ogni 3 tick.
     */
    public record SmokeLocation(int x, int y, int z, int radius, long expiryTick) {
        /**
         * These short keys must match load exactly.
         */
        void save(CompoundTag tag) {
            tag.putInt("sx", x); tag.putInt("sy", y); tag.putInt("sz", z);
            tag.putInt("sr", radius); tag.putLong("se", expiryTick);
        }
        static SmokeLocation load(CompoundTag tag) {
            return new SmokeLocation(tag.getInt("sx"), tag.getInt("sy"), tag.getInt("sz"),
                    tag.getInt("sr"), tag.getLong("se"));
        }
    }

    /**
     * Keyed by AntennaType.id, with each value the tick a cooldown ends. Long.MAX_VALUE marks an
     * antenna used up permanently.
     */
    private final Map<String, Long>        antennaCooldowns = new HashMap<>();
    private final List<PendingImpact>      pendingImpacts   = new ArrayList<>();
    private final List<SmokeLocation>      smokeLocations   = new ArrayList<>();

    /**
     * Returns the level's cached instance, or loads it from disk, or creates an empty one.
     */
    public static MeteorSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(MeteorSavedData::new, MeteorSavedData::load), KEY);
    }

    // ── antenna cooldown ──────────────────────────────────────────────────

    public boolean isAntennaAvailable(AntennaType type, long currentTick) {
        // An antenna never used is available. With a stored 1000, tick 999 is unavailable and tick
        // 1000 is available.
        Long stored = antennaCooldowns.get(type.id);
        if (stored == null) return true;
        if (stored == Long.MAX_VALUE) return false;
        return currentTick >= stored;
    }

    /**
     * With a stored 1000 at tick 400, 600 remain, and a past expiry gives 0. A permanent lock
     * returns Long.MAX_VALUE.
     */
    public long getRemainingTicks(AntennaType type, long currentTick) {
        Long stored = antennaCooldowns.get(type.id);
        if (stored == null) return 0;
        if (stored == Long.MAX_VALUE) return Long.MAX_VALUE;
        return Math.max(0, stored - currentTick);
    }

    /**
     * single_use locks the antenna forever; any other behaviour sets an expiry of currentTick plus
     * cooldownTicks. A cooldown of 0 frees it on the same tick.
     */
    public void setAntennaCooldown(AntennaType type, String behaviorType,
                                   int cooldownTicks, long currentTick) {
        if ("single_use".equals(behaviorType)) {
            antennaCooldowns.put(type.id, Long.MAX_VALUE);
        } else {
            antennaCooldowns.put(type.id, currentTick + cooldownTicks);
        }
        setDirty();
    }

    // ── pending impacts ───────────────────────────────────────────────────

    public List<PendingImpact> getPendingImpacts() { return pendingImpacts; }

    public void addPendingImpact(PendingImpact impact) {
        pendingImpacts.add(impact);
        setDirty();
    }

    public void removePendingImpact(PendingImpact impact) {
        // Removes only the first equal record, so duplicates need one call each.
        pendingImpacts.remove(impact);
        setDirty();
    }

    // ── smoke locations ───────────────────────────────────────────────────

    public List<SmokeLocation> getSmokeLocations() { return smokeLocations; }

    public void addSmokeLocation(SmokeLocation loc) {
        smokeLocations.add(loc);
        setDirty();
    }

    public void removeSmokeLocation(SmokeLocation loc) {
        smokeLocations.remove(loc);
        setDirty();
    }

    // ── persistenza ───────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag cooldownTag = new CompoundTag();
        // Each antenna id becomes a key holding its expiry tick.
        antennaCooldowns.forEach(cooldownTag::putLong);
        tag.put("cooldowns", cooldownTag);

        ListTag pendingList = new ListTag();
        for (PendingImpact p : pendingImpacts) {
            CompoundTag t = new CompoundTag();
            p.save(t);
            pendingList.add(t);
        }
        tag.put("pending", pendingList);

        ListTag smokeList = new ListTag();
        for (SmokeLocation s : smokeLocations) {
            CompoundTag t = new CompoundTag();
            s.save(t);
            smokeList.add(t);
        }
        tag.put("smoke", smokeList);

        return tag;
    }

    public static MeteorSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MeteorSavedData data = new MeteorSavedData();

        // A missing tag yields an empty compound, so no cooldowns load.
        CompoundTag cooldownTag = tag.getCompound("cooldowns");
        for (String key : cooldownTag.getAllKeys()) {
            data.antennaCooldowns.put(key, cooldownTag.getLong(key));
        }

        // A missing key yields an empty list, so that section loads empty.
        ListTag pendingList = tag.getList("pending", Tag.TAG_COMPOUND);
        for (Tag t : pendingList) {
            data.pendingImpacts.add(PendingImpact.load((CompoundTag) t));
        }

        ListTag smokeList = tag.getList("smoke", Tag.TAG_COMPOUND);
        for (Tag t : smokeList) {
            data.smokeLocations.add(SmokeLocation.load((CompoundTag) t));
        }

        return data;
    }
}
