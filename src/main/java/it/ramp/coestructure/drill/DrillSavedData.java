package it.ramp.coestructure.drill;

import it.ramp.coestructure.vein.VeinDefinition;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level persistent saved data that tracks how many extractions each chunk's vein has had,
 * along with per-chunk overrides of the extraction cap.  Persisted via NBT.
 *
 * <p>Access: {@link #get(ServerLevel)}</p>
 */
public class DrillSavedData extends SavedData {

    /**
     * Storage key for this data. Changing it makes existing worlds start again with empty counts.
     */
    private static final String KEY = "drill_extraction_data";

    /** packedChunkPos → number of extractions */
    private final Map<Long, Integer> extractionCounts = new HashMap<>();
    /** Per-chunk override for the base maxExtractions value; -1 marks the chunk as infinite. */
    private final Map<Long, Integer> maxExtractionsOverrides = new HashMap<>();

    // -------------------------------------------------------------------------
    // Access
    // -------------------------------------------------------------------------

    public static DrillSavedData get(ServerLevel level) {
        // Loads the stored data through load on first access, or creates empty data when none is
        // stored.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DrillSavedData::new, DrillSavedData::load),
                KEY);
    }

    // -------------------------------------------------------------------------
    // API
    // -------------------------------------------------------------------------

    public int getExtractionCount(ChunkPos pos) {
        return extractionCounts.getOrDefault(pos.toLong(), 0);
    }

    public void incrementExtractionCount(ChunkPos pos) {
        // Counts keep growing past any cap; depletion is decided only by comparing against a cap.
        extractionCounts.merge(pos.toLong(), 1, Integer::sum);
        setDirty();
    }

    /** Returns {@code true} if this chunk has been extracted at least {@code maxExtractions} times. */
    public boolean isDepleted(ChunkPos pos, int maxExtractions) {
        // A cap of 0 or less makes every chunk depleted. Infinite veins are not handled here, so
        // callers check isEffectivelyInfinite first.
        return getExtractionCount(pos) >= maxExtractions;
    }

    /**
     * -1 marks the chunk infinite. Any other negative value is not infinite, and
     * getEffectiveMaxExtractions ignores it and falls back to the vein definition.
     */
    public void setExtractionsOverride(ChunkPos pos, int value) {
        maxExtractionsOverrides.put(pos.toLong(), value);
        setDirty();
    }

    /**
     * Returns {@code true} if this chunk's vein should be treated as infinite: an override of -1,
     * or, without an override, a missing or infinite vein definition.
     */
    public boolean isEffectivelyInfinite(ChunkPos pos, @Nullable VeinDefinition def) {
        Integer override = maxExtractionsOverrides.get(pos.toLong());
        // An override takes precedence over the definition, so a non-negative override makes an
        // infinite vein finite.
        if (override != null) return override == -1;
        return def == null || def.infinite();
    }

    /** Returns the cap that should be used for depletion checks. */
    public int getEffectiveMaxExtractions(ChunkPos pos, @Nullable VeinDefinition def) {
        Integer override = maxExtractionsOverrides.get(pos.toLong());
        if (override != null && override >= 0) return override;
        // Without a definition the cap is 100, although isEffectivelyInfinite already reports such
        // a chunk as infinite.
        return def != null ? def.maxExtractions() : 100;
    }

    // -------------------------------------------------------------------------
    // NBT persistence
    // -------------------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag counts = new CompoundTag();
        for (Map.Entry<Long, Integer> e : extractionCounts.entrySet()) {
            // NBT keys are strings, so the packed chunk position is stored in decimal, e.g. chunk
            // (1, 0) becomes "1" and chunk (0, 1) becomes "4294967296".
            counts.putInt(Long.toString(e.getKey()), e.getValue());
        }
        tag.put("extractionCounts", counts);

        CompoundTag overrides = new CompoundTag();
        for (Map.Entry<Long, Integer> e : maxExtractionsOverrides.entrySet()) {
            overrides.putInt(Long.toString(e.getKey()), e.getValue());
        }
        tag.put("extractionsOverrides", overrides);
        return tag;
    }

    public static DrillSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        DrillSavedData data = new DrillSavedData();
        if (tag.contains("extractionCounts")) {
            CompoundTag counts = tag.getCompound("extractionCounts");
            for (String key : counts.getAllKeys()) {
                try {
                    // Keys that do not parse as a long are skipped; the remaining entries still
                    // load.
                    data.extractionCounts.put(Long.parseLong(key), counts.getInt(key));
                } catch (Exception ignored) {}
            }
        }
        if (tag.contains("extractionsOverrides")) {
            CompoundTag overrides = tag.getCompound("extractionsOverrides");
            for (String key : overrides.getAllKeys()) {
                try {
                    data.maxExtractionsOverrides.put(Long.parseLong(key), overrides.getInt(key));
                } catch (Exception ignored) {}
            }
        }
        return data;
    }
}
