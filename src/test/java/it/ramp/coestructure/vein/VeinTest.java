/*
 * Tests vein generation and its supporting pieces against a hosted game server: the spawnvein
 * command, natural placement in the overworld, nether and end, persistence across a restart, the
 * region placement math, zone tiers, marker and drill saved data, and the JSON loaders. The
 * natural-placement tests share walk. It moves the host, ticks once, and then checks every chunk
 * in a 21 by 21 square against VeinPlacement and VeinMarkerSavedData. Any test that changes a
 * RecreateCoreConfig value resets it in a finally block, so the change does not outlive the test
 * even when an assertion fails.
 */
package it.ramp.coestructure.vein;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.common.ZoneHelper;
import it.ramp.coestructure.drill.DrillRecipeDefinition.DrillOutput;
import it.ramp.coestructure.drill.DrillRecipeLoader;
import it.ramp.coestructure.drill.DrillSavedData;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.GameHost;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;

class VeinTest {

    /**
     * IRON is in the mod's namespace through Hosted.id. WATER is the vanilla fluid id, used as the
     * fluid key for drill recipes.
     */
    private static final ResourceLocation IRON = id("iron"), WATER = ResourceLocation.parse("minecraft:water");

    /**
     * Builds a single zone entry: "-1|" followed by every loaded vein id, joined by commas. As
     * zonesPickTheSmallestEnclosingTier shows, the -1 tier has no outer bound, so this entry
     * allows every vein at any distance.
     */
    private static List<String> all() {
        return List.of("-1|" + VeinDefinitionLoader.getAll().stream().map(v -> v.id().toString()).collect(Collectors.joining(",")));
    }

    /**
     * Checks the marker's shape around the middle block of the chunk at height y: glowstone one
     * block above, and cobblestone at the two diagonal corners on the same layer. The chunk is
     * printed on the first assertion so a failure names it.
     */
    private static void marker(ServerLevel level, ChunkPos p, int y) {
        BlockPos m = new BlockPos(p.getMiddleBlockX(), y, p.getMiddleBlockZ());
        assertEquals(Blocks.GLOWSTONE, level.getBlockState(m.above()).getBlock(), p.toString());
        assertEquals(Blocks.COBBLESTONE, level.getBlockState(m.offset(-1, 0, -1)).getBlock());
        assertEquals(Blocks.COBBLESTONE, level.getBlockState(m.offset(1, 0, 1)).getBlock());
    }

    /** Walks to (x, z), lets queued placements run, and checks every chunk within ten; returns the veins found. */
    private static List<ChunkPos> walk(ServerLevel level, int x, int z, Predicate<ResourceLocation> allowed, ToIntFunction<ChunkPos> markerY) {
        // Adding 0.5 puts the host in the centre of the block rather than on its corner.
        Hosted.host().moveTo(level, x + 0.5, 64, z + 0.5);
        Hosted.host().tick(1);
        VeinMarkerSavedData data = VeinMarkerSavedData.get(level);
        List<ChunkPos> veins = new ArrayList<>();
        // Covers 21 by 21 chunks. The >> 4 is an arithmetic shift, so negative block coordinates
        // floor to the correct chunk.
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++) {
            ChunkPos p = new ChunkPos((x >> 4) + dx, (z >> 4) + dz);
            // Collects the ids of the veins that the predicate allows and whose own spacing,
            // separation and salt make VeinPlacement pick exactly this chunk. Several veins can
            // name the same chunk.
            List<ResourceLocation> naming = VeinDefinitionLoader.getAll().stream().filter(v -> allowed.test(v.id())
                && VeinPlacement.getVeinChunk(level.getSeed(), p.x, p.z, v.spacing(), v.separation(), v.salt()).equals(p)).map(VeinDefinition::id).toList();
            ResourceLocation vein = data.getVeinRecipe(p);
            // Every chunk in the square must have been judged, whether or not it received a vein.
            assertTrue(data.isMarked(p));
            if (vein == null) {
                // A chunk that was named but left empty is accepted only when another vein lies
                // within 200. That is the proximity rule kept by hasVeinNearby.
                if (!naming.isEmpty()) assertTrue(data.hasVeinNearby(p, 200), p + " is named but has no vein near");
                continue;
            }
            veins.add(p);
            // The recorded recipe must be one of the veins that named the chunk. The next
            // assertion checks the proximity rule from the vein's side.
            assertTrue(naming.contains(vein), p + " " + vein);
            assertFalse(data.hasVeinNearby(p, 200));
            marker(level, p, markerY.applyAsInt(p));
            VeinDefinition def = VeinDefinitionLoader.get(vein);
            // A finite vein's rolled maximum must fall within its definition's minimum and
            // maximum. An infinite vein skips the range check.
            int max = DrillSavedData.get(level).getEffectiveMaxExtractions(p, def);
            if (!def.infinite()) assertTrue(max >= def.minExtractions() && max <= def.maxExtractions(), "rolled " + max);
        }
        return veins;
    }

    @Test
    void spawnveinPlacesTheMarkerAndRecordsTheChunk() throws Exception {
        GameHost host = Hosted.host();
        Hosted.area(10);
        ServerLevel level = Hosted.overworld();
        ChunkPos p = new ChunkPos(12502, 1249);
        // Block x 200037 >> 4 = 12502 and z 19995 >> 4 = 1249, which gives the chunk in the
        // message. Iron without an override reports infinite (default).
        assertEquals(List.of("Spawned 'Iron Vein' in chunk (12502, 1249) at Y=64 \u2014 infinite (default)"),
            host.command("/coestructure spawnvein coestructure:iron 200037 19995"));
        host.tick(1);
        // After one tick the marker stands at Y 64 less UNDERGROUND_OFFSET, below the Y shown in
        // the message.
        marker(level, p, 64 - RecreateCoreConfig.UNDERGROUND_OFFSET.get());
        assertEquals(IRON, VeinMarkerSavedData.get(level).getVeinRecipe(p));
        // The block coordinates 200040 and 19992 shift to the same chunk (12502, 1249), so the
        // second vein is refused.
        assertEquals(List.of("Chunk at (12502, 1249) already has a vein"), host.command("/coestructure spawnvein coestructure:gold 200040 19992"));
        assertEquals(List.of("Unknown vein: coestructure:nope"), host.command("/coestructure spawnvein coestructure:nope 200069 19995"));
        // The finite count argument is bounded below by 1, so 0 is rejected by the argument
        // parser.
        assertTrue(host.command("/coestructure spawnvein coestructure:iron 200069 19995 finite 0").get(0).startsWith("Integer must not be less than 1"));
        // With no coordinates the vein lands in chunk (12500, 1250). Diamond's default is 100
        // finite extractions.
        assertTrue(host.command("/coestructure spawnvein coestructure:diamond").get(0).endsWith("(12500, 1250) at Y=64 \u2014 100 extractions (default)"));
        // 200053 >> 4 = 12503. This infinite override beats diamond's finite default, as the check
        // on chunk (12503, 1249) below confirms.
        assertTrue(host.command("/coestructure spawnvein coestructure:diamond 200053 19995 infinite").get(0).endsWith("infinite (override)"));
        // 200069 >> 4 = 12504. The override turns iron finite, and getEffectiveMaxExtractions
        // returns 3 for that chunk even with a null definition.
        assertTrue(host.command("/coestructure spawnvein coestructure:iron 200069 19995 finite 3").get(0).endsWith("3 extractions (override)"));
        DrillSavedData drill = DrillSavedData.get(level);
        assertTrue(drill.isEffectivelyInfinite(new ChunkPos(12503, 1249), VeinDefinitionLoader.get(id("diamond"))));
        assertFalse(drill.isEffectivelyInfinite(new ChunkPos(12504, 1249), VeinDefinitionLoader.get(IRON)));
        assertEquals(3, drill.getEffectiveMaxExtractions(new ChunkPos(12504, 1249), null));
        // At permission level 0 the command does not spawn anything, and chunk 12505 (200085 >> 4)
        // stays without a vein. The finally block restores level 2 so the commands that follow can
        // run.
        host.player.setPermissionLevel(0);
        try {
            assertFalse(host.command("/coestructure spawnvein coestructure:iron 200085 19995").get(0).startsWith("Spawned"));
            assertFalse(VeinMarkerSavedData.get(level).hasVein(new ChunkPos(12505, 1249)));
        } finally {
            host.player.setPermissionLevel(2);
        }
        // A structure file in the config directory, named after the vein id, replaces the default
        // marker for that vein. The test copies the bundled template, changes palette entry 1 (a
        // list of tag type 10, compounds) to a gold block, and deletes the file afterwards.
        Path own = FMLPaths.CONFIGDIR.get().resolve("coestructure/structures/vein_marker_coestructure_gold.nbt");
        CompoundTag template = NbtIo.readCompressed(getClass().getResourceAsStream("/data/coestructure/structures/vein_marker.nbt"), NbtAccounter.unlimitedHeap());
        template.getList("palette", 10).getCompound(1).putString("Name", "minecraft:gold_block");
        Files.createDirectories(own.getParent());
        NbtIo.writeCompressed(template, own);
        try {
            host.command("/coestructure spawnvein coestructure:gold 200101 19995");
            host.tick(1);
            // 200101 >> 4 = 12506, whose middle block x is 12506 * 16 + 8 = 200104. The middle
            // block z of chunk 1249 is 19992. That is where the default marker puts its glowstone,
            // which the custom template turns into gold.
            assertEquals(Blocks.GOLD_BLOCK, level.getBlockState(new BlockPos(200104, 60, 19992)).getBlock());
        } finally {
            Files.delete(own);
        }
        // Tab completion after "spawnvein " offers exactly one suggestion per loaded vein
        // definition.
        assertEquals(VeinDefinitionLoader.getAll().size(), host.server.getCommands().getDispatcher()
            .getCompletionSuggestions("coestructure spawnvein ", host.player.createCommandSourceStack()).join().getList().size());
    }

    @Test
    void withStructuresDisabledASpawnedVeinIsRecordedWithoutItsMarker() {
        GameHost host = Hosted.host();
        BlockPos o = Hosted.area(14);
        host.tick(1);
        RecreateCoreConfig.STRUCTURE_ENABLED.set(false);
        try {
            assertTrue(host.command("/coestructure spawnvein coestructure:iron").get(0).startsWith("Spawned"));
            host.tick(1);
        } finally {
            RecreateCoreConfig.STRUCTURE_ENABLED.set(true);
        }
        ChunkPos p = new ChunkPos(o);
        assertEquals(IRON, VeinMarkerSavedData.get(Hosted.overworld()).getVeinRecipe(p));
        assertFalse(Hosted.overworld().getBlockState(new BlockPos(p.getMiddleBlockX(), 60, p.getMiddleBlockZ())).is(Blocks.GLOWSTONE));
    }

    @Test
    void spawnveinInAChunkNotLoadedLoadsNothingAndRecordsItsVeinOnly() {
        GameHost host = Hosted.host();
        ServerLevel level = Hosted.overworld();
        ChunkPos p = new ChunkPos(77618, 1251); // where the seed puts a finite Diamond Vein
        // 1241890 >> 4 = 77618. Because the chunk is not loaded, the message reports Y=-64.
        assertEquals(List.of("Spawned 'Iron Vein' in chunk (77618, 1251) at Y=-64 \u2014 infinite (default)"),
            host.command("/coestructure spawnvein coestructure:iron 1241890 20020"));
        assertFalse(level.hasChunk(p.x, p.z));
        host.moveTo(level, 1241890.5, 64, 20020.5);
        host.tick(1);
        assertEquals(IRON, VeinMarkerSavedData.get(level).getVeinRecipe(p));
        assertTrue(DrillSavedData.get(level).isEffectivelyInfinite(p, VeinDefinitionLoader.get(IRON)));
    }

    @Test
    void naturalVeinsAppearWhereVeinPlacementAndTheZonesPutThem() {
        // With zones off every vein is allowed, and overworld markers sit at Y 59.
        assertFalse(walk(Hosted.overworld(), 220000, 20000, id -> true, p -> 59).isEmpty());
        // A single unbounded tier allowing only copper. The second walk, in a fresh area, then
        // accepts only copper veins.
        RecreateCoreConfig.ZONE_ENABLED.set(true);
        RecreateCoreConfig.ZONES.set(List.of("-1|coestructure:copper"));
        try {
            assertFalse(walk(Hosted.overworld(), 240000, 20000, id("copper")::equals, p -> 59).isEmpty());
        } finally {
            RecreateCoreConfig.ZONE_ENABLED.set(false);
            RecreateCoreConfig.ZONES.set(List.of());
        }
    }

    @Test
    void netherVeinsSitOnLavaLakesOrTheFloor() {
        ServerLevel nether = Hosted.host().server.getLevel(Level.NETHER);
        // With nether zones off the allowed set is empty and the predicate names nothing, so walk
        // passes only if no vein is recorded anywhere in the square.
        assertTrue(walk(nether, 220000, 20000, id -> false, null).isEmpty());
        RecreateCoreConfig.ZONE_NETHER_ENABLED.set(true);
        RecreateCoreConfig.ZONES_NETHER.set(all());
        try {
            // The expected marker Y is 5 below 31 when the middle column holds lava at Y 31, and 5
            // below 32 otherwise. That gives 26 or 27.
            List<ChunkPos> veins = walk(nether, 200000, 20000, id -> true, p -> (nether.getBlockState(new BlockPos(p.getMiddleBlockX(), 31,
                p.getMiddleBlockZ())).getFluidState().is(FluidTags.LAVA) ? 31 : 32) - 5);
            // Grouping the found chunks by bit 1 of x must give both groups, so the veins are not
            // confined to one of them.
            assertEquals(Set.of(true, false), veins.stream().map(p -> (p.x & 2) == 0).collect(Collectors.toSet()));
        } finally {
            RecreateCoreConfig.ZONE_NETHER_ENABLED.set(false);
            RecreateCoreConfig.ZONES_NETHER.set(List.of());
        }
    }

    @Test
    void endVeinsOnlyInVoidChunksOffTheCentralIsland() {
        ServerLevel end = Hosted.host().server.getLevel(Level.END);
        RecreateCoreConfig.ZONE_END_ENABLED.set(true);
        RecreateCoreConfig.ZONES_END.set(all());
        try {
            // Around (-300, 300), near the central island, no chunk may hold a vein. With the
            // predicate rejecting every id, any recorded vein would fail walk.
            assertTrue(walk(end, -300, 300, id -> false, p -> 0).isEmpty());
            List<ChunkPos> veins = walk(end, 380000, 20000, id -> true, p -> 0);
            assertFalse(veins.isEmpty());
            // Takes the vein chunks of the regions 64 and 128 chunks east, that is two and four
            // regions of 32, using the spacing 32, separation 8 and salt 1001 that the placement
            // test also uses.
            ChunkPos filled = VeinPlacement.getVeinChunk(end.getSeed(), veins.get(0).x + 64, veins.get(0).z, 32, 8, 1001);
            ChunkPos empty = VeinPlacement.getVeinChunk(end.getSeed(), veins.get(0).x + 128, veins.get(0).z, 32, 8, 1001);
            // Posts synthetic load events for fresh chunks. The filled one gets a single stone
            // block at Y 40, and the empty one stays untouched.
            LevelChunk chunk = new LevelChunk(end, filled);
            chunk.setBlockState(new BlockPos(filled.getMinBlockX(), 40, filled.getMinBlockZ()), Blocks.STONE.defaultBlockState());
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(end, empty)));
            VeinMarkerSavedData data = VeinMarkerSavedData.get(end);
            // The chunk holding stone is judged but gets no vein, while the untouched chunk gets
            // one.
            assertTrue(data.isMarked(filled) && !data.hasVein(filled));
            assertTrue(data.hasVein(empty));
        } finally {
            RecreateCoreConfig.ZONE_END_ENABLED.set(false);
            RecreateCoreConfig.ZONES_END.set(List.of());
        }
    }

    @Test
    void aChunkIsJudgedOnceAcrossARestart() throws Exception {
        GameHost host = Hosted.host();
        RecreateCoreConfig.ZONE_ENABLED.set(true);
        RecreateCoreConfig.ZONES.set(List.of("-1|coestructure:coal"));
        List<ChunkPos> veins;
        try {
            // Only coal is allowed while walking, so every vein found in this square is coal.
            veins = walk(Hosted.overworld(), 260000, 20000, id("coal")::equals, q -> 59);
        } finally {
            RecreateCoreConfig.ZONE_ENABLED.set(false);
            RecreateCoreConfig.ZONES.set(List.of());
        }
        // q is chunk (260160 >> 4, 19840 >> 4) = (16260, 1240). The square checked after the
        // restart is centred on chunk (16250, 1250), which is 260000 >> 4 and 20000 >> 4.
        ChunkPos p = veins.get(0), q = new ChunkPos(16260, 1240);
        BlockPos glow = new BlockPos(p.getMiddleBlockX(), 60, p.getMiddleBlockZ());
        // Removes p's glowstone (marker Y 59 plus one) to prove the restart does not rebuild
        // markers.
        Hosted.overworld().removeBlock(glow, false);
        host.command("/coestructure spawnvein coestructure:iron 260160 19840 finite 7");
        DrillSavedData.get(Hosted.overworld()).incrementExtractionCount(p);
        host.tick(1);
        host.restart();
        host.moveTo(Hosted.overworld(), 260000, 64, 20000);
        host.tick(2);
        ServerLevel level = Hosted.overworld();
        // The removed glowstone is still air, so the restarted server did not judge chunk p a
        // second time.
        assertEquals(Blocks.AIR, level.getBlockState(glow).getBlock());
        Set<ChunkPos> found = new HashSet<>();
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++)
            if (VeinMarkerSavedData.get(level).hasVein(new ChunkPos(16250 + dx, 1250 + dz))) found.add(new ChunkPos(16250 + dx, 1250 + dz));
        veins.add(q);
        // After the restart the vein chunks are exactly the walked veins plus the spawned q. None
        // is lost, moved or added.
        assertEquals(Set.copyOf(veins), found);
        // The extraction count and the finite 7 override were both saved and reloaded.
        assertEquals(1, DrillSavedData.get(level).getExtractionCount(p));
        assertEquals(IRON, VeinMarkerSavedData.get(level).getVeinRecipe(q));
        assertEquals(7, DrillSavedData.get(level).getEffectiveMaxExtractions(q, null));
        marker(level, q, 59);
    }

    @Test
    void placementGivesOneChunkPerRegionKeptApart() {
        for (int rx = -3; rx <= 3; rx++) for (int rz = -3; rz <= 3; rz++) {
            ChunkPos v = VeinPlacement.getVeinChunk(GameHost.SEED, rx * 32, rz * 32, 32, 8, 1001);
            assertEquals(v, VeinPlacement.getVeinChunk(GameHost.SEED, rx * 32 + 31, rz * 32 + 5, 32, 8, 1001));
            assertEquals(v, VeinPlacement.getVeinChunk(GameHost.SEED, v.x, v.z, 32, 8, 1001));
            assertTrue(v.x >= rx * 32 && v.x < rx * 32 + 24 && v.z >= rz * 32 && v.z < rz * 32 + 24, v.toString());
        }
        // When spacing equals separation the result is the region corner. x -3 falls in region
        // -8..-1 because division floors rather than truncating toward zero, and z 12 falls in
        // region 8..15, giving (-8, 8).
        assertEquals(new ChunkPos(-8, 8), VeinPlacement.getVeinChunk(GameHost.SEED, -3, 12, 8, 8, 5));
    }

    @Test
    void zonesPickTheSmallestEnclosingTier() {
        // With zones off, null means the overworld is unrestricted, while an empty set means the
        // nether and end allow nothing.
        assertNull(ZoneHelper.getAllowedRecipes(5000, Level.OVERWORLD));
        assertEquals(Set.of(), ZoneHelper.getAllowedRecipes(5000, Level.NETHER));
        assertEquals(Set.of(), ZoneHelper.getAllowedRecipes(5000, Level.END));
        RecreateCoreConfig.ZONE_ENABLED.set(true);
        // "nopipe" and "x|copper" do not parse as tiers, and copper never appears in the results
        // below.
        RecreateCoreConfig.ZONES.set(List.of("-1|coestructure:coal", "1000|coestructure:iron, coestructure:gold", "nopipe", "x|coestructure:copper"));
        RecreateCoreConfig.ZONE_END_ENABLED.set(true);
        RecreateCoreConfig.ZONES_END.set(List.of("500|coestructure:diamond"));
        try {
            // Distances in the overworld below 300 get nothing. Distances from 300 up to just
            // under 1000 fall in the 1000 tier, and 1000 itself falls through to the unbounded -1
            // tier.
            assertEquals(Set.of(), ZoneHelper.getAllowedRecipes(299.9, Level.OVERWORLD));
            assertEquals(Set.of(IRON, id("gold")), ZoneHelper.getAllowedRecipes(300, Level.OVERWORLD));
            assertEquals(Set.of(id("coal")), ZoneHelper.getAllowedRecipes(1000, Level.OVERWORLD));
            // The end has no such floor, so 10 gets diamond. 500 lies outside the 500 tier and no
            // other tier is configured, so it gets nothing.
            assertEquals(Set.of(id("diamond")), ZoneHelper.getAllowedRecipes(10, Level.END));
            assertEquals(Set.of(), ZoneHelper.getAllowedRecipes(500, Level.END));
        } finally {
            RecreateCoreConfig.ZONE_ENABLED.set(false);
            RecreateCoreConfig.ZONES.set(List.of());
            RecreateCoreConfig.ZONE_END_ENABLED.set(false);
            RecreateCoreConfig.ZONES_END.set(List.of());
        }
    }

    @Test
    void savedDataNearbyOverridesAndDepletion() {
        VeinMarkerSavedData veins = new VeinMarkerSavedData();
        veins.markVein(new ChunkPos(2, 2), IRON);
        // The distance between the centres of (0, 0) and (2, 2) is sqrt(32² + 32²) ≈ 45.25 blocks,
        // so a radius of 45 misses it and 46 reaches it.
        assertFalse(veins.hasVeinNearby(new ChunkPos(0, 0), 45));
        assertTrue(veins.hasVeinNearby(new ChunkPos(0, 0), 46));
        // From (4, 3) the offset is 32 and 16, about 35.8 blocks, which is inside 40. The vein's
        // own chunk never counts, and radius 0 catches nothing 16 blocks away.
        assertTrue(veins.hasVeinNearby(new ChunkPos(4, 3), 40));
        assertFalse(veins.hasVeinNearby(new ChunkPos(2, 2), 1000));
        assertFalse(veins.hasVeinNearby(new ChunkPos(2, 3), 0));
        VeinDefinition iron = VeinDefinitionLoader.get(IRON), diamond = VeinDefinitionLoader.get(id("diamond"));
        DrillSavedData drill = new DrillSavedData();
        ChunkPos a = new ChunkPos(0, 0), b = new ChunkPos(-1, 0), c = new ChunkPos(0, -1);
        // Without an override, iron and a null definition count as infinite, and diamond does not.
        assertTrue(drill.isEffectivelyInfinite(a, iron) && drill.isEffectivelyInfinite(a, null));
        assertFalse(drill.isEffectivelyInfinite(a, diamond));
        // An override of -1 keeps b infinite even for diamond, 2 caps c at two extractions, and -5
        // turns iron finite at a, where the effective maximum then reads 100.
        drill.setExtractionsOverride(a, -5);
        drill.setExtractionsOverride(b, -1);
        drill.setExtractionsOverride(c, 2);
        assertFalse(drill.isEffectivelyInfinite(a, iron));
        assertEquals(100, drill.getEffectiveMaxExtractions(a, iron));
        drill.incrementExtractionCount(c);
        assertFalse(drill.isDepleted(c, drill.getEffectiveMaxExtractions(c, iron)));
        drill.incrementExtractionCount(c);
        // The round trip through save and load must keep both the overrides and the counts, so c
        // is depleted after its second extraction.
        DrillSavedData loaded = DrillSavedData.load(drill.save(new CompoundTag(), null), null);
        assertTrue(loaded.isEffectivelyInfinite(b, diamond));
        assertFalse(loaded.isEffectivelyInfinite(c, iron));
        assertTrue(loaded.isDepleted(c, loaded.getEffectiveMaxExtractions(c, iron)));
    }

    /**
     * Gson's parseString is lenient, which is what lets the tests below write unquoted keys and
     * single-quoted strings.
     */
    private static JsonObject json(String text) { return JsonParser.parseString(text).getAsJsonObject(); }

    @Test
    void loadersFillDefaultsAndSkipBadFiles() {
        VeinDefinitionLoader veins = new VeinDefinitionLoader();
        DrillRecipeLoader[] drills = {null};
        try {
            // "a" takes every default, "b" overrides some fields, and "c" has a non-numeric
            // spacing and is dropped, leaving two definitions.
            veins.apply(Map.of(id("a"), json("{}"), id("b"), json("{infinite:false,min_extractions:3,waypoint_color:'red'}"),
                id("c"), json("{spacing:'x'}")), null, null);
            assertEquals(2, VeinDefinitionLoader.getAll().size());
            // The defaults are: display name equal to the path, barrier block, spacing 32,
            // separation 8, salt equal to the absolute value of the id's hash code, infinite, and
            // 100 extractions.
            assertEquals(new VeinDefinition(id("a"), "a", "minecraft:barrier", 32, 8, Math.abs(id("a").hashCode()), true, 100, null, null),
                VeinDefinitionLoader.get(id("a")));
            // The waypoint colour is stored upper-cased.
            assertEquals("RED", VeinDefinitionLoader.get(id("b")).waypointColor());
            assertEquals(3, VeinDefinitionLoader.get(id("b")).minExtractions());
            // The array lets the finally block reach the loader created in the instance
            // initializer of this anonymous subclass.
            drills[0] = new DrillRecipeLoader() {{
                apply(Map.of(id("a"), json("{vein:'coestructure:iron'}"), id("b"), json("{vein:'coestructure:iron',fluid:'minecraft:water',"
                    + "drill_bit:'Bad Id',outputs:[{item:'minecraft:raw_iron'},{item:'Bad Id'}]}"), id("c"), json("{}"),
                    id("d"), json("{vein:'Bad Id'}"), id("e"), json("{vein:'coestructure:iron',fluid:'Bad Id'}")), null, null);
            }};
            // "c" (no vein), "d" (bad vein id) and "e" (bad fluid id) are skipped, leaving "a" and
            // "b".
            assertEquals(2, DrillRecipeLoader.getAll().size());
            // Recipe "a" has no fluid and no outputs, and its fluid amount defaults to 1000 mB.
            assertEquals(List.of(), DrillRecipeLoader.findByVeinFluidAndBit(IRON, null, null).outputs());
            assertEquals(1000, DrillRecipeLoader.get(id("a")).fluidAmountMb());
            // Recipe "b" is still found with a null bit despite its bad drill_bit, and its bad
            // output item is dropped. The remaining output has count 1 and chance 1.
            assertEquals(List.of(new DrillOutput(ResourceLocation.parse("minecraft:raw_iron"), 1, 1f)),
                DrillRecipeLoader.findByVeinFluidAndBit(IRON, WATER, null).outputs());
        } finally {
            // Reloading from the server resources restores the real definitions for the tests that
            // follow.
            veins.onResourceManagerReload(ResourceManager.SERVER);
            if (drills[0] != null) drills[0].onResourceManagerReload(ResourceManager.SERVER);
        }
        // Every vein listed for any antenna type must exist and have a drill recipe for water with
        // no bit.
        for (AntennaType type : AntennaType.values())
            for (String vein : RecreateCoreConfig.getAntennaVeins(type)) {
                assertNotNull(VeinDefinitionLoader.get(ResourceLocation.parse(vein)), vein);
                assertNotNull(DrillRecipeLoader.findByVeinFluidAndBit(ResourceLocation.parse(vein), WATER, null), vein);
            }
    }
}
