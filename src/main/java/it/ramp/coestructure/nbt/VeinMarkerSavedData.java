package it.ramp.coestructure.nbt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData dedicato ai chunk elaborati e ai chunk che contengono una vena.
 *
 * Formato file: veinmarker_chunks.dat (directory data/ del mondo)
 */
public class VeinMarkerSavedData extends SavedData {

    /**
     * This is also the file name under data/. Changing it orphans existing saves.
     */
    private static final String KEY = "veinmarker_chunks";

    /** Chunk già marcati come "non vena" o "vena già elaborata". */
    private final Set<Long> markedChunks = new HashSet<>();

    /** Chunk che contengono veramente una vena (con struttura piazzata). */
    private final Set<Long> veinChunks   = new HashSet<>();

    /** Mappa chunkKey → ResourceLocation della recipe associata. */
    private final Map<Long, ResourceLocation> veinRecipeIds = new HashMap<>();

    // -----------------------------------------------------------------------
    // Accesso
    // -----------------------------------------------------------------------

    public static VeinMarkerSavedData get(ServerLevel level) {
        // There is one instance per level. It is created empty or loaded from disk on first
        // access, then cached by the data storage.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(VeinMarkerSavedData::new, VeinMarkerSavedData::load),
                KEY
        );
    }

    public boolean isMarked(ChunkPos pos) {
        return markedChunks.contains(pos.toLong());
    }

    public boolean hasVein(ChunkPos pos) {
        return veinChunks.contains(pos.toLong());
    }

    /** Marca un chunk come elaborato (vena o non-vena). */
    public void mark(ChunkPos pos) {
        markedChunks.add(pos.toLong());
        // Without setDirty the change is not written on the next save.
        setDirty();
    }

    /**
     * Marca un chunk come contenente una vena.
     *
     * @param pos      posizione del chunk
     * @param recipeId identificatore della ricetta della vena (es. "coestructure:vein_iron")
     */
    public void markVein(ChunkPos pos, ResourceLocation recipeId) {
        long key = pos.toLong();
        // Vein chunks are marked as well, so isMarked is also true for every vein chunk.
        markedChunks.add(key);
        veinChunks.add(key);
        veinRecipeIds.put(key, recipeId);
        setDirty();
    }

    /**
     * Ritorna la ResourceLocation della recipe associata alla vena in questo chunk,
     * oppure {@code null} se il chunk non è una vena marcata.
     */
    public ResourceLocation getVeinRecipe(ChunkPos pos) {
        return veinRecipeIds.get(pos.toLong());
    }

    /**
     * Controlla se c'è una vena marcata entro radius blocchi da pos.
     * Utilizzato per il proximity check: le vene non devono essere troppo vicine.
     *
     * @param pos chunk di riferimento
     * @param radiusBlocks distanza minima richiesta in blocchi
     * @return true se una vena è presente in un chunk entro il raggio, false altrimenti
     */
    public boolean hasVeinNearby(ChunkPos pos, int radiusBlocks) {
        // A zero or negative radius disables the check.
        if (radiusBlocks <= 0) return false;
        // This is the number of chunks to scan each way. For example, 40 blocks gives ceil(2.5) =
        // 3, a 7x7 grid.
        int radiusChunks = (int) Math.ceil(radiusBlocks / 16.0);
        long radiusSq = (long) radiusBlocks * radiusBlocks;

        int cx = pos.x;
        int cz = pos.z;

        for (int dx = -radiusChunks; dx <= radiusChunks; dx++) {
            for (int dz = -radiusChunks; dz <= radiusChunks; dz++) {
                if (dx == 0 && dz == 0) continue; // skip current
                // Distance is taken between chunk origins. With 40 blocks, offset (2,1) at about
                // 36 blocks counts, while (2,2) at about 45 and (3,0) at 48 are skipped.
                long bx = dx * 16L;
                long bz = dz * 16L;
                long distSq = bx * bx + bz * bz;
                if (distSq > radiusSq) continue;

                ChunkPos checkChunk = new ChunkPos(cx + dx, cz + dz);
                if (veinChunks.contains(checkChunk.toLong())) {
                    return true;
                }
            }
        }
        return false;
    }

    // -----------------------------------------------------------------------
    // SavedData API
    // -----------------------------------------------------------------------

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // chunks: tutti i chunk già elaborati (vene e non-vene)
        ListTag list = new ListTag();
        // markedChunks already holds the vein chunks, so those appear in both lists.
        for (long chunk : markedChunks) {
            list.add(LongTag.valueOf(chunk));
        }
        tag.put("chunks", list);

        // veinChunks: solo quelli con struttura piazzata
        ListTag veinList = new ListTag();
        for (long chunk : veinChunks) {
            veinList.add(LongTag.valueOf(chunk));
        }
        tag.put("veinChunks", veinList);

        // veinRecipes: mappa chunkKey (String) → ResourceLocation string
        // CompoundTag usa chiavi String: convertiamo long → String per la chiave
        CompoundTag recipeMap = new CompoundTag();
        for (Map.Entry<Long, ResourceLocation> e : veinRecipeIds.entrySet()) {
            // NBT compound keys are strings, so the long is written in decimal.
            recipeMap.putString(Long.toString(e.getKey()), e.getValue().toString());
        }
        tag.put("veinRecipes", recipeMap);

        return tag;
    }

    public static VeinMarkerSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        VeinMarkerSavedData data = new VeinMarkerSavedData();

        // A missing or wrongly typed list comes back empty, so nothing is marked from it.
        ListTag list = tag.getList("chunks", Tag.TAG_LONG);
        for (Tag t : list) {
            data.markedChunks.add(((LongTag) t).getAsLong());
        }

        ListTag veinList = tag.getList("veinChunks", Tag.TAG_LONG);
        for (Tag t : veinList) {
            data.veinChunks.add(((LongTag) t).getAsLong());
        }

        // Ripristina la mappa chunkKey → ResourceLocation
        if (tag.contains("veinRecipes", Tag.TAG_COMPOUND)) {
            CompoundTag recipeMap = tag.getCompound("veinRecipes");
            for (String key : recipeMap.getAllKeys()) {
                // A malformed key or id drops only that entry.
                try {
                    long chunkKey = Long.parseLong(key);
                    ResourceLocation recipe = ResourceLocation.parse(recipeMap.getString(key));
                    data.veinRecipeIds.put(chunkKey, recipe);
                } catch (Exception ignored) {
                    // voce malformata: ignora
                }
            }
        }

        return data;
    }
}
