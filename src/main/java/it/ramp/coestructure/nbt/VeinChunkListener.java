package it.ramp.coestructure.nbt;

import it.ramp.coestructure.common.ZoneHelper;
import it.ramp.coestructure.drill.DrillSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;
import it.ramp.coestructure.vein.VeinPlacement;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Listener sul caricamento dei chunk per la generazione delle vene native.
 *
 * Ad ogni chunk caricato per la prima volta:
 *   1. Controlla se il chunk è designato come vena (posizionamento deterministico dal seed)
 *   2. Applica i filtri di zona, di dimensione e di prossimità
 *   3. Calcola la Y in base alla dimensione
 *   4. Piazza la struttura vein_marker nel mondo tramite StructureTemplate
 *
 * I chunk già "marcati" (veinmarker_chunks) vengono ignorati.
 */
public class VeinChunkListener {

    /**
     * Chiamato ad ogni chunk caricato dal mondo.
     * Controlla se contiene una vena e piazza la struttura se necessario.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Veins are generated on the server only. Chunks that are not a LevelChunk are skipped.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        ChunkPos pos = chunk.getPos();

        VeinMarkerSavedData savedData = VeinMarkerSavedData.get(level);

        if (savedData.hasVein(pos)) {
            // Già marcato come vena precedentemente: non dichiararlo di nuovo.
            return;
        }
        // Se questo chunk è già stato elaborato e marcato (ma non era una vena),
        // non fare nulla di nuovo.
        if (savedData.isMarked(pos)) {
            return;
        }
        double dist = ZoneHelper.chunkDistFromSpawn(pos.x, pos.z);
        Set<ResourceLocation> allowed = ZoneHelper.getAllowedRecipes(dist, level.dimension());
        // null means no zone filter, so every vein is allowed. An empty set means none is allowed,
        // so the chunk is marked and never checked again.
        if (allowed != null && allowed.isEmpty()) {
            savedData.mark(pos);
            return;
        }
        // Placement comes from the world seed, so the same chunk gives the same answer on every
        // load.
        VeinDefinition vein = findVeinAtChunk(level, pos, allowed);
        if (vein == null) {
            // Non è una vena: marka e salta (niente più recheck in futuro)
            savedData.mark(pos);
            return;
        }

        // RESTRIZIONE END: escludiamo il chunk se uno di questi controlli è vero:
        if (level.dimension().equals(Level.END)) {
            // 1. Bioma The End (isola centrale).
            if (isDragonIslandBiome(level, pos)) {
                savedData.mark(pos);
                return;
            }
            // 2. Il chunk contiene blocchi (non è completamente vuoto).
            if (!isCompletelyVoid(chunk)) {
                savedData.mark(pos);
                return;
            }
        }

        // PROXIMITY CHECK: Verifica se una vena si trova troppo vicina
        if (ZoneHelper.isProximityCheckEnabled(level.dimension())) {
            int proximityRadius = ZoneHelper.getProximityRadius(level.dimension());
            // Only veins already recorded count. Of two close candidates, the one that loads first
            // wins, and the other is marked for good.
            if (savedData.hasVeinNearby(pos, proximityRadius)) {
                savedData.mark(pos);
                return;
            }
        }

        // log solo quando viene confermata una vena reale
        System.out.println("[CoeStructure] Vein found: '" + vein.displayName() + "'");

        // Calcola posizione mondiale del centro del chunk
        int worldX = pos.getMiddleBlockX();
        int worldZ = pos.getMiddleBlockZ();

        // Y specifica in base alla dimensione.
        // L'overworld usa la superficie; le altre dimensioni usano la heightmap OCEAN_FLOOR.
        // Per il Nether cerchiamo prima un lago di lava;
        // se non trovato, usiamo il pavimento con controllo di spazio libero sopra (>= 4 blocchi).
        int worldY;
        if (level.dimension().equals(Level.NETHER)) {
            // 1ª prova: cerca un lago di lava.
            int lavaTopY = findLavaLakeY(level, worldX, worldZ);
            // A negative result means no lake was found.
            if (lavaTopY >= 0) {
                worldY = lavaTopY;
            } else {
                // 2ª prova: pavimento naturale con almeno 4 blocchi liberi sopra.
                worldY = findNetherFloorY(level, worldX, worldZ);
                if (worldY < 0) {
                    // Nessun punto sicuro trovato: salta.
                    savedData.mark(pos);
                    return;
                }
            }
        }
        else if (level.dimension().equals(Level.OVERWORLD)) {
            // WORLD_SURFACE counts any non-air block, including water and leaves.
            worldY = level.getHeight(Heightmap.Types.WORLD_SURFACE, worldX, worldZ);
        }
        else {
            // End e altre dimensioni: heightmap OCEAN_FLOOR
            worldY = level.getHeight(Heightmap.Types.OCEAN_FLOOR, worldX, worldZ);
        }

        // Marca PRIMA di piazzare la struttura
        savedData.markVein(pos, vein.id());

        // Se la vena è a estrazioni limitate, scegli il numero di estrazioni randomicamente
        // nel range [minExtractions, maxExtractions] e salvalo prima del piazzamento.
        if (!vein.infinite() && vein.minExtractions() != null) {
            int minE = vein.minExtractions();
            int maxE = vein.maxExtractions();
            // This is an inclusive roll: min 3 and max 5 give nextInt(3), which is 0 to 2, so the
            // result is 3 to 5. maxExtractions must be set and not below minExtractions.
            int rolled = minE + level.random.nextInt(maxE - minE + 1);
            DrillSavedData.get(level).setExtractionsOverride(pos, rolled);
        }

        // Piazza la struttura vein_marker tramite NBT
        BlockPos markerPos = new BlockPos(worldX, worldY, worldZ);
        // Placement is queued on the server thread instead of running inside the load event. The
        // chunk is already recorded, so loading it again will not queue a second placement.
        level.getServer().execute(() ->
                VeinStructurePlacer.place(level, markerPos, vein.id())
        );
    }

    // -----------------------------------------------------------------------
    // Controllo contenuto del chunk (usato per l'End)
    // -----------------------------------------------------------------------

    /**
     * Ritorna true se tutte le sezioni del chunk sono completamente vuote (solo aria).
     */
    private static boolean isCompletelyVoid(LevelChunk chunk) {
        // A single section holding any block makes the chunk non-void, so End veins appear only in
        // fully empty chunks.
        for (LevelChunkSection section : chunk.getSections()) {
            if (!section.hasOnlyAir()) return false;
        }
        return true;
    }

    /**
     * Ritorna true se il centro del chunk si trova nel bioma The End.
     */
    private static boolean isDragonIslandBiome(ServerLevel level, ChunkPos chunkPos) {
        // The biome is sampled at one point, the chunk middle at sea level.
        BlockPos chunkCenter = new BlockPos(chunkPos.getMiddleBlockX(), level.getSeaLevel(), chunkPos.getMiddleBlockZ());
        return level.getBiome(chunkCenter).is(Biomes.THE_END);
    }

    // -----------------------------------------------------------------------
    // Logica vena
    // -----------------------------------------------------------------------

    /**
     * Controlla se un chunk specifico è una vena {@link VeinDefinition}.
     *
     * @return la vena trovata, oppure null se il chunk non è una vena
     */
    private static VeinDefinition findVeinAtChunk(ServerLevel level, ChunkPos pos, Set<ResourceLocation> allowedVeins) {
        int x = pos.x;
        int z = pos.z;
        long seed = level.getSeed();

        // When several definitions claim the same chunk, the first one in loader order wins.
        for (VeinDefinition vein : VeinDefinitionLoader.getAll()) {
            // Se è definito un filtro di vene consentite, ignora le altre
            if (allowedVeins != null && !allowedVeins.contains(vein.id())) continue;

            ChunkPos veinCenter = VeinPlacement.getVeinChunk(
                    seed, x, z,
                    vein.spacing(),
                    vein.separation(),
                    vein.salt()
            );

            // The chunk is a vein only when the placement computed from its coordinates points
            // back to the chunk itself.
            if (veinCenter.x == x && veinCenter.z == z) {
                return vein;
            }
        }
        return null;
    }

    // -----------------------------------------------------------------------
    // Ricerca lava per vene nether
    // -----------------------------------------------------------------------

    /**
     * Cerca un lago di lava nel Nether scendendo da Y=110.
     *
     * Per distinguere un vero lago da una piccola sacca di lava, verifichiamo
     * che il 40%+ di un'area circolare di raggio 5 blocchi sia composto da lava
     * alla stessa quota Y.
     *
     * @return il Y del primo blocco di lava del lago, oppure -1 se non trovato.
     */
    private static int findLavaLakeY(ServerLevel level, int x, int z) {
        // Scansiona verso il basso
        for (int y = 110; y >= level.getMinBuildHeight(); y--) {
            if (!level.getBlockState(new BlockPos(x, y, z)).getFluidState().is(FluidTags.LAVA)) continue;
            // Prima lava trovata scendendo: verifica che faccia parte di un lago
            if (isLavaLake(level, x, y, z)) {
                return y;
            }
            // Non lago: scendi fino alla fine di questa sacca di lava
            while (y - 1 >= level.getMinBuildHeight()
                    && level.getBlockState(new BlockPos(x, y - 1, z)).getFluidState().is(FluidTags.LAVA)) {
                // This skips the rest of the same lava column, so the next test starts below the
                // pocket instead of repeating on every block of it.
                y--;
            }
            // Continua la scansione verso il basso sotto la sacca
        }
        return -1;
    }

    /**
     * Cerca una superficie solida nel Nether per posizionare la struttura a terra.
     *
     * Da Y=100 verso il basso: trova il primo blocco solido (non aria, non fluido)
     * che abbia almeno 4 blocchi d'aria sopra.
     * Usato quando non c'è un lago di lava.
     *
     * @return il Y sopra il blocco solido trovato, oppure -1 se non trovato.
     */
    private static int findNetherFloorY(ServerLevel level, int x, int z) {
        final int MIN_CLEARANCE = 4; // blocchi liberi richiesti sopra il pavimento
        // The loop stops MIN_CLEARANCE above the build floor.
        for (int y = 100; y >= level.getMinBuildHeight() + MIN_CLEARANCE; y--) {
            BlockState floorState = level.getBlockState(new BlockPos(x, y, z));
            if (floorState.isAir() || !floorState.getFluidState().isEmpty()) continue;
            // Blocco solido: verifica spazio libero
            boolean hasSpace = true;
            for (int i = 1; i <= MIN_CLEARANCE; i++) {
                // Only air counts as clearance. Lava or any block above rejects this floor.
                if (!level.getBlockState(new BlockPos(x, y + i, z)).isAir()) {
                    hasSpace = false;
                    break;
                }
            }
            // Restituisci il primo blocco d'aria sopra il pavimento
            if (hasSpace) return y + 1;
        }
        return -1;
    }

    /**
     * Ritorna true se c'è un lago di lava di grandi dimensioni a quota Y.
     *
     * Criteri:
     *  - campiona un'area circolare di raggio 5 blocchi centrata su (x, z) a quota Y
     *  - almeno il 40% delle posizioni deve essere lava
     */
    private static boolean isLavaLake(ServerLevel level, int x, int y, int z) {
        final int RADIUS = 5; // blocchi di raggio per il campione (cerchio reale, non quadrato)
        int total  = 0;
        int lavaCnt = 0;
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
        for (int dz = -RADIUS; dz <= RADIUS; dz++) {
            // Radius 5 gives 81 sampled positions. At least 33 must be lava, since 32*100/81
            // truncates to 39.
            if (dx*dx + dz*dz > RADIUS*RADIUS) continue; // fuori dal cerchio
            total++;
            if (level.getBlockState(new BlockPos(x + dx, y, z + dz))
                     .getFluidState().is(FluidTags.LAVA)) lavaCnt++;
        }
        // Integer division truncates, so 39.9% counts as below the threshold.
        return total > 0 && (lavaCnt * 100 / total) >= 40;
    }



}
