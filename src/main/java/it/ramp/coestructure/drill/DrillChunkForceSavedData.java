package it.ramp.coestructure.drill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Keeps track of chunks forced by active drills so they survive restarts.
 * One chunk may contain multiple drills: the chunk is unforced only
 * when the LAST drill in it is removed, not the first.
 */
public class DrillChunkForceSavedData extends SavedData {

    private static final String NAME = "drill_force_chunks";
    /**
     * Keys are ChunkPos.toLong values and sets hold bearing positions. Empty sets are never kept,
     * because removal drops them and load skips them, so every key is a forced chunk.
     */
    private final Map<Long, Set<BlockPos>> drillsByChunk = new HashMap<>();

    public static DrillChunkForceSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DrillChunkForceSavedData::new, DrillChunkForceSavedData::load),
                NAME);
    }

    // add a drill: force the chunk if it becomes the first one, keep it forced otherwise
    public void addDrill(ServerLevel level, ChunkPos cp, BlockPos bearingPos) {
        long key = cp.toLong();
        Set<BlockPos> set = drillsByChunk.computeIfAbsent(key, k -> new HashSet<>());
        boolean wasEmpty = set.isEmpty();
        // Stored as immutable so a mutable position passed in cannot later change set membership.
        set.add(bearingPos.immutable());
        // Forcing happens only on the empty-to-non-empty transition, so re-adding a known bearing
        // does not force the chunk again.
        if (wasEmpty) {
            level.setChunkForced(cp.x, cp.z, true);
        }
        setDirty();
    }

    // remove a drill: unforce the chunk only when it becomes empty
    public void removeDrill(ServerLevel level, ChunkPos cp, BlockPos bearingPos) {
        long key = cp.toLong();
        Set<BlockPos> set = drillsByChunk.get(key);
        // An unknown chunk is left untouched and is not marked dirty.
        if (set == null) return;
        set.remove(bearingPos.immutable());
        // The chunk stays forced while any other drill in it remains.
        if (set.isEmpty()) {
            drillsByChunk.remove(key);
            level.setChunkForced(cp.x, cp.z, false);
        }
        setDirty();
    }

    /**
     * Re-applies setChunkForced(true) for every chunk that has at least
     * one known drill. Restoration is idempotent.
     */
    public void restoreAll(ServerLevel level) {
        // Needed after load, since only the positions are saved, not the forced state itself.
        for (long key : drillsByChunk.keySet()) {
            ChunkPos cp = new ChunkPos(key);
            level.setChunkForced(cp.x, cp.z, true);
        }
    }

    public static DrillChunkForceSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        DrillChunkForceSavedData data = new DrillChunkForceSavedData();
        CompoundTag chunks = tag.getCompound("chunks");
        for (String keyStr : chunks.getAllKeys()) {
            long chunkKey;
            try {
                // Keys are decimal strings of the packed chunk long; anything unparsable is
                // dropped.
                chunkKey = Long.parseLong(keyStr);
            } catch (NumberFormatException e) {
                continue;
            }
            // Positions must be stored as compounds.
            ListTag list = chunks.getList(keyStr, Tag.TAG_COMPOUND);
            Set<BlockPos> set = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                set.add(new BlockPos(entry.getInt("x"), entry.getInt("y"), entry.getInt("z")));
            }
            if (!set.isEmpty()) {
                data.drillsByChunk.put(chunkKey, set);
            }
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag chunks = new CompoundTag();
        for (Map.Entry<Long, Set<BlockPos>> entry : drillsByChunk.entrySet()) {
            ListTag list = new ListTag();
            for (BlockPos pos : entry.getValue()) {
                CompoundTag posTag = new CompoundTag();
                posTag.putInt("x", pos.getX());
                posTag.putInt("y", pos.getY());
                posTag.putInt("z", pos.getZ());
                list.add(posTag);
            }
            // CompoundTag keys are strings, so the long key is written in decimal and parsed back
            // in load.
            chunks.put(String.valueOf(entry.getKey()), list);
        }
        tag.put("chunks", chunks);
        return tag;
    }
}
