package it.ramp.coestructure.vein;

import java.util.Random;

import net.minecraft.world.level.ChunkPos;

/**
 * Deterministic vein placement: the chunk grid is cut into square regions of {@code spacing}
 * chunks, and each region holds exactly one vein chunk chosen from the seed, the region and the
 * salt. The offset inside a region stays below {@code spacing - separation}, so two neighbouring
 * regions' veins are always at least {@code separation} chunks apart.
 */
public final class VeinPlacement {

    private VeinPlacement() {}

    /**
     * Returns the vein chunk of the region that contains the given chunk. Any chunk of a region,
     * its origin included, gives the same answer.
     */
    public static ChunkPos getVeinChunk(long seed, int chunkX, int chunkZ, int spacing, int separation, int salt) {
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        // A separation as large as the spacing leaves no room, so the region origin is used.
        int range = Math.max(1, spacing - separation);
        Random random = new Random(regionX * 341873128712L + regionZ * 132897987541L + seed + salt);
        return new ChunkPos(regionX * spacing + random.nextInt(range), regionZ * spacing + random.nextInt(range));
    }
}
