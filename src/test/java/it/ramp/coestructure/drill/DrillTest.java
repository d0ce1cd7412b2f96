/*
 * Drives the drill multiblock through a hosted game world and checks it end to end. The helpers
 * build a bearing tower with a fluid input, an output, a casing column with girders and industrial
 * iron, and a drill head over an iron ring. They then glue the column, wait for the structure
 * scan, and start the drill by right-click plus rotation. The tests read the results back from the
 * output inventory, the fluid tanks, the goggle tooltip, the forced-chunk set and the saved data,
 * several of them across a server restart. Each test builds in its own Hosted.area number, and any
 * config value or recipe set a test changes is put back in a finally block.
 */
package it.ramp.coestructure.drill;

import static it.ramp.coestructure.RecreateCoreMod.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.GameHost;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

class DrillTest {

    /**
     * Fetched on each call, not cached, so helpers used after Hosted.host().restart() read the
     * level the host has at that moment.
     */
    private static ServerLevel level() { return Hosted.overworld(); }

    private static Block create(String path) { return BuiltInRegistries.BLOCK.get(ResourceLocation.parse("create:" + path)); }

    /**
     * Fills the 3x3 layer around head, leaving the centre empty: each horizontal direction places
     * its side neighbour and the diagonal clockwise of it (NORTH gives north and north-east), so
     * four sides plus four corners make eight blocks. Flag 3 both updates neighbours and sends the
     * change to clients.
     */
    private static void ring(BlockPos head, Block block) {
        for (Direction d : Plane.HORIZONTAL) {
            level().setBlock(head.relative(d), block.defaultBlockState(), 3);
            level().setBlock(head.relative(d).relative(d.getClockWise()), block.defaultBlockState(), 3);
        }
    }

    /** DrillScenes' tower, one girder and one industrial iron per level; returns the bearing (the head is 5 below). */
    private static BlockPos tower(int area) {
        // The bearing sits at area offset (3, 6, 3), so the head five below lands at (3, 1, 3) and
        // the layer its dummies use is at the area's own Y.
        BlockPos b = Hosted.area(area).offset(3, 6, 3);
        // The bearing faces DOWN into the column it drives.
        level().setBlock(b, DRILL_BEARING_BLOCK.get().defaultBlockState().setValue(DirectionalKineticBlock.FACING, DOWN), 3);
        level().setBlock(b.relative(NORTH), DRILL_FLUID_INPUT_BLOCK.get().defaultBlockState(), 3);
        level().setBlock(b.relative(SOUTH), DRILL_OUTPUT_BLOCK.get().defaultBlockState(), 3);
        // Four casing layers fill the gap between bearing and head, each with one girder to the
        // west and one industrial iron to the east; eachMissingPartGivesItsOwnStructureError
        // removes one of each at b.below(2).
        for (int k = 1; k <= 4; k++) {
            level().setBlock(b.below(k), DRILL_CASING_BLOCK.get().defaultBlockState(), 3);
            level().setBlock(b.below(k).relative(WEST), create("metal_girder").defaultBlockState(), 3);
            level().setBlock(b.below(k).relative(EAST), create("industrial_iron_block").defaultBlockState(), 3);
        }
        // The ring is laid before the head is set in its middle, so it is already complete around
        // the head.
        ring(b.below(5), Blocks.IRON_BLOCK);
        level().setBlock(b.below(5), DRILL_HEAD_BLOCK.get().defaultBlockState(), 3);
        // Every tower ends with the player moved next to it, because start() right-clicks the
        // bearing.
        near(b);
        return b;
    }

    /** The player stands by the bearing, in reach. */
    private static void near(BlockPos b) { Hosted.host().moveTo(level(), b.getX() - 1.5, b.getY() - 1, b.getZ() + 0.5); }

    /** The tower with a vein marked, water piped in and the column glued, 40 ticks later. */
    private static BlockPos gluedTower(int area, String vein) {
        // The vein command takes the bearing's x and z and must answer with a line starting
        // "Spawned".
        BlockPos b = tower(area);
        assertTrue(Hosted.host().command("/coestructure spawnvein coestructure:" + vein + " " + b.getX() + " " + b.getZ()).get(0).startsWith("Spawned"));
        fill(b.relative(NORTH), Fluids.WATER, 1000);
        // The glue box runs from one block below the head layer, one out on x and z, up to the
        // casing just under the bearing, for example x 2..4, y 0..5, z 2..4 relative to the area
        // when the bearing is at (3, 6, 3); the bearing itself stays outside it.
        Hosted.host().glue(b.below(6).offset(-1, 0, -1), b.below().offset(1, 0, 1));
        // The 40 ticks let the periodic structure check see the glued column before the caller
        // reads it.
        Hosted.host().tick(40);
        return b;
    }

    private static void fill(BlockPos input, Fluid fluid, int mb) {
        IFluidHandler tank = level().getCapability(Capabilities.FluidHandler.BLOCK, input, UP);
        // The whole amount must be accepted, so a tank already partly full or holding another
        // fluid fails here, not later in a harder-to-read assertion.
        assertEquals(mb, tank.fill(new FluidStack(fluid, mb), IFluidHandler.FluidAction.EXECUTE));
    }

    /** Right-click with an empty hand, then turned from behind at max_rpm. */
    private static void start(BlockPos b) {
        // An empty hand is needed so the click reaches the bearing's own interaction and not an
        // item's.
        Hosted.host().setHeldItem(ItemStack.EMPTY);
        assertTrue(Hosted.host().useOn(b, WEST).consumesAction());
        Hosted.host().tick(1);
        // The fourth argument is the stress capacity; 1e6 covers the drill at max RPM, so the
        // rotation is never the reason a test fails.
        assertTrue(Hosted.host().turn(b, UP, RecreateCoreConfig.DRILL_MAX_RPM.get(), 1e6f));
    }

    private static DrillBearingBlockEntity bearing(BlockPos b) { return (DrillBearingBlockEntity) level().getBlockEntity(b); }

    private static String goggles(BlockPos b) {
        List<Component> lines = new ArrayList<>();
        bearing(b).addToGoggleTooltip(lines, false);
        // Each line is trimmed and the lines are joined with newlines, so tests can compare the
        // whole tooltip or look for a pair of lines such as "Structure: Invalid" followed by its
        // reason.
        return String.join("\n", lines.stream().map(c -> c.getString().trim()).toList());
    }

    private static int count(IItemHandler items, Item item) {
        int n = 0;
        // Sums every slot holding the item, so output spread over several slots still counts; an
        // empty handler gives 0.
        for (int i = 0; i < items.getSlots(); i++) if (items.getStackInSlot(i).is(item)) n += items.getStackInSlot(i).getCount();
        return n;
    }

    /** Counts and clears the item entities of that item around pos. */
    private static int drops(BlockPos pos, Item item) {
        int n = 0;
        // The box is the block inflated by 3 each way, 7x7x7; every item entity in it is
        // discarded, matching or not, so a later count in the same spot starts from nothing.
        for (ItemEntity e : level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(3))) {
            if (e.getItem().is(item)) n += e.getItem().getCount();
            e.discard();
        }
        return n;
    }

    /**
     * Chunks are kept in the forced set as packed longs, so the bearing's chunk is converted the
     * same way before the lookup.
     */
    private static boolean forced(BlockPos b) { return level().getForcedChunks().contains(new ChunkPos(b).toLong()); }

    @Test
    void aGluedTowerMinesTheVeinIntoTheOutput() {
        // The head is five below the bearing, as tower() builds it.
        BlockPos b = gluedTower(30, "iron"), head = b.below(5);
        // Before rotation the tooltip already shows the whole setup: an infinite iron vein, 1000
        // mB of water and a cost of 250 mB per extraction.
        assertEquals(String.join("\n", "Waiting for rotation", "Structure: Valid", "Drill: Present", "Vein: Iron Vein",
                "Extractions: Infinite", "Fluid: Water", "Consumption: 250 mB/extraction", "Stored: 1000 mB"), goggles(b));
        assertTrue(forced(b));
        start(b);
        assertTrue(bearing(b).isRunning());
        // Once running, the head's block is gone from its place, and it comes back when the drill
        // stops.
        assertTrue(level().getBlockState(head).isAir());
        IItemHandler out = level().getCapability(Capabilities.ItemHandler.BLOCK, b.relative(SOUTH), UP);
        IFluidHandler water = level().getCapability(Capabilities.FluidHandler.BLOCK, b.relative(NORTH), EAST);
        // The first raw iron lands exactly on the 100th tick: after 99 ticks the output is still
        // empty and the next tick adds one, and water drops from 1000 to 750 mB, the 250 mB the
        // tooltip listed.
        Hosted.host().tick(99);
        assertEquals(0, count(out, Items.RAW_IRON));
        Hosted.host().tick(1);
        assertEquals(1, count(out, Items.RAW_IRON));
        assertEquals(750, water.getFluidInTank(0).getAmount());
        // A second 100-tick cycle gives the second raw iron and takes the tank to 500 mB.
        Hosted.host().tick(100);
        assertEquals(2, count(out, Items.RAW_IRON));
        assertEquals(500, water.getFluidInTank(0).getAmount());
        // A second click stops it and puts the tower back, head still formed.
        Hosted.host().useOn(b, WEST);
        // The click made with no tick after it stops the drill at once, and the head comes back
        // formed (BIG) with its dummy below.
        assertFalse(bearing(b).isRunning());
        assertTrue(level().getBlockState(head).getValue(DrillHeadBlock.BIG));
        assertTrue(level().getBlockState(head.below()).is(DRILL_HEAD_DUMMY_BLOCK.get()));
    }

    @Test
    void theRunningSoundStopsOnTheClientWhenTheDrillStops() {
        BlockPos b = gluedTower(37, "coal");
        SoundManager sounds = Hosted.host().mc.getSoundManager();
        // The drill's running sound in the blocks source, the key the client sound manager's
        // playing set is checked against.
        SoundManager.Playing drill = new SoundManager.Playing(DRILL_RUNNING.get().getLocation(), SoundSource.BLOCKS);
        start(b);
        Hosted.host().tick(15);
        assertTrue(sounds.getPlaying().contains(drill));
        // The stop is checked straight after the click with no tick in between, so the client
        // sound must stop in the same step as the drill.
        Hosted.host().useOn(b, WEST);
        assertFalse(sounds.getPlaying().contains(drill));
    }

    @Test
    void aFiniteVeinCountsDownAndStopsTheDrillUnlessVeinsAreInfinite() {
        BlockPos b = tower(31);
        // A finite vein with one extraction; the command's reply reports that count.
        assertTrue(Hosted.host().command("/coestructure spawnvein coestructure:iron " + b.getX() + " " + b.getZ() + " finite 1").get(0).contains("1 extractions"));
        fill(b.relative(NORTH), Fluids.WATER, 1000);
        Hosted.host().glue(b.below(6).offset(-1, 0, -1), b.below().offset(1, 0, 1));
        Hosted.host().tick(40);
        assertTrue(goggles(b).contains("Extractions: 1/1 left"));
        start(b);
        // After one 100-tick cycle the saved count for the chunk is already 1 while the drill
        // still runs; it stops on the very next tick with the head put back.
        Hosted.host().tick(100);
        ChunkPos cp = new ChunkPos(b);
        assertEquals(1, DrillSavedData.get(level()).getExtractionCount(cp));
        Hosted.host().tick(1);
        assertFalse(bearing(b).isRunning());
        assertTrue(level().getBlockState(b.below(5)).is(DRILL_HEAD_BLOCK.get()));
        Hosted.host().tick(40);
        assertTrue(goggles(b).contains("Extractions: 0/1 left"));
        // With infinite veins on, the exhausted vein mines again: one more cycle brings the output
        // to 2 raw iron while the saved extraction count stays at 1.
        RecreateCoreConfig.DRILL_INFINITE_VEINS.set(true);
        try {
            start(b);
            Hosted.host().tick(101);
            assertTrue(bearing(b).isRunning());
            assertEquals(2, count(level().getCapability(Capabilities.ItemHandler.BLOCK, b.relative(SOUTH), UP), Items.RAW_IRON));
            assertEquals(1, DrillSavedData.get(level()).getExtractionCount(cp));
        } finally {
            // Stopped before the config is reset, so the running drill does not carry infinite
            // mode into later tests.
            Hosted.host().useOn(b, WEST);
            RecreateCoreConfig.DRILL_INFINITE_VEINS.set(false);
        }
    }

    @Test
    void eightMaterialBlocksFormTheHeadAndItsDummiesGiveThemBack() {
        GameHost host = Hosted.host();
        // Same offset from the area as the tower's head, so the ring is at area Y + 1 and the
        // dummy layer at area Y.
        BlockPos head = Hosted.area(32).offset(2, 1, 2);
        ring(head, Blocks.IRON_BLOCK);
        // Placing against the east neighbour's west face puts the head item at head itself.
        host.place(new ItemStack(DRILL_HEAD_ITEM.get()), head.relative(EAST), WEST);
        DrillHeadBlockEntity be = (DrillHeadBlockEntity) level().getBlockEntity(head);
        assertEquals("iron", be.getTierName());
        assertTrue(level().getBlockState(head).getValue(DrillHeadBlock.BIG));
        // Checks all 17 cells of the 3x2x3 block around the head, the ring layer and the layer
        // below it without the centre, and each must name the head as its controller.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 0; dy++)
                for (int dz = -1; dz <= 1; dz++)
                    if (dx != 0 || dy != 0 || dz != 0)
                        assertEquals(head, ((DrillHeadDummyBlockEntity) level().getBlockEntity(head.offset(dx, dy, dz))).getControllerPos());
        // Breaking one corner dummy of the lower layer breaks the whole formation: all eight ring
        // blocks drop as items, the head turns small, its tier becomes none, and the ring and
        // lower layer are emptied.
        assertTrue(host.breakBlock(head.offset(1, -1, 1)));
        assertEquals(8, drops(head, Blocks.IRON_BLOCK.asItem()));
        assertFalse(level().getBlockState(head).getValue(DrillHeadBlock.BIG));
        assertTrue(be.isNone());
        assertTrue(level().getBlockState(head.relative(NORTH)).isAir() && level().getBlockState(head.below()).isAir());
        // A blocked layer below or a mixed ring keeps it small; a ring completed on a diagonal (no neighbour
        // update) forms on the 40-tick scan.
        level().setBlock(head.below(), Blocks.STONE.defaultBlockState(), 3);
        ring(head, Blocks.IRON_BLOCK);
        host.tick(40);
        assertTrue(be.isNone());
        // Swapping one corner for gold makes the ring mixed, so clearing the stone below still
        // leaves the head with no tier.
        level().setBlock(head.offset(1, 0, 1), Blocks.GOLD_BLOCK.defaultBlockState(), 3);
        level().removeBlock(head.below(), false);
        assertTrue(be.isNone());
        level().setBlock(head.offset(1, 0, 1), Blocks.IRON_BLOCK.defaultBlockState(), 3);
        // The corner goes back to iron on a diagonal, which sends the head no neighbour update; 39
        // ticks after the previous 40-tick wait it is still none and the 40th tick forms it.
        host.tick(39);
        assertTrue(be.isNone());
        host.tick(1);
        assertTrue(level().getBlockState(head).getValue(DrillHeadBlock.BIG));
        // Breaking the formed head itself takes the dummies away and drops the material.
        host.breakBlock(head);
        assertEquals(8, drops(head, Blocks.IRON_BLOCK.asItem()));
        assertTrue(level().getBlockState(head.below()).isAir());
        // Wrenching a dummy hands the material and the head to the player.
        ring(head, Blocks.IRON_BLOCK);
        // The head is set into an already complete ring, and the player's counts are read first so
        // only the change from the wrench is checked.
        level().setBlock(head, DRILL_HEAD_BLOCK.get().defaultBlockState(), 3);
        int iron = host.player.getInventory().countItem(Blocks.IRON_BLOCK.asItem()), heads = host.player.getInventory().countItem(DRILL_HEAD_ITEM.get());
        assertTrue(host.wrench(head.below(), UP).consumesAction());
        assertEquals(iron + 8, host.player.getInventory().countItem(Blocks.IRON_BLOCK.asItem()));
        assertEquals(heads + 1, host.player.getInventory().countItem(DRILL_HEAD_ITEM.get()));
        assertTrue(level().getBlockState(head).isAir() && level().getBlockState(head.relative(WEST)).isAir());
        // A tier naming a block that is not registered matches no ring, not even one of air.
        List<? extends String> tiers = RecreateCoreConfig.DRILL_TIER_DEFINITIONS.get();
        // The current tiers are saved in tiers and put back in finally; the test runs with only
        // this single definition naming a block that is not registered.
        RecreateCoreConfig.DRILL_TIER_DEFINITIONS.set(List.of("ghost:coestructure:no_such_block"));
        try {
            level().setBlock(head, DRILL_HEAD_BLOCK.get().defaultBlockState(), 3);
            host.tick(40);
            assertTrue(((DrillHeadBlockEntity) level().getBlockEntity(head)).isNone());
            assertTrue(level().getBlockState(head.below()).isAir());
        } finally {
            RecreateCoreConfig.DRILL_TIER_DEFINITIONS.set(tiers);
        }
    }

    @Test
    void aBrokenCasingGivesItselfBackByItsLootTableAndALooseDummyNothing() {
        // A casing with a lone dummy on top, and no head anywhere, so the dummy has no controller.
        BlockPos pos = Hosted.area(36);
        level().setBlock(pos, DRILL_CASING_BLOCK.get().defaultBlockState(), 3);
        level().setBlock(pos.above(), DRILL_HEAD_DUMMY_BLOCK.get().defaultBlockState(), 3);
        assertTrue(Hosted.host().breakBlock(pos.above()));
        // The loose dummy drops nothing, while the casing gives exactly one casing item by its
        // loot table.
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(3)).isEmpty());
        assertTrue(Hosted.host().breakBlock(pos));
        assertEquals(1, drops(pos, DRILL_CASING_ITEM.get()));
    }

    @Test
    void eachMissingPartGivesItsOwnStructureError() {
        BlockPos b = tower(33), head = b.below(5);
        // Glued and scanned as in gluedTower, but with no vein and no fluid, since only the
        // structure is checked here.
        Hosted.host().glue(b.below(6).offset(-1, 0, -1), b.below().offset(1, 0, 1));
        Hosted.host().tick(40);
        assertTrue(bearing(b).isStructureValid());
        assertTrue(forced(b));
        // A LinkedHashMap keeps the insertion order, so the parts are removed and checked one at a
        // time in the listed order, each with its expected first error line.
        Map<BlockPos, String> parts = new LinkedHashMap<>();
        parts.put(b.relative(NORTH), "missing fluid input");
        parts.put(b.relative(SOUTH), "missing output block");
        parts.put(b.below(2), "insufficient glued drill casings");
        parts.put(b.below(2).relative(WEST), "insufficient glued metal girders");
        parts.put(b.below(2).relative(EAST), "insufficient glued industrial iron");
        parts.put(head, "drill head not glued");
        for (Map.Entry<BlockPos, String> part : parts.entrySet()) {
            BlockState state = level().getBlockState(part.getKey());
            // Each removal is followed by a 40-tick scan, and the check expects the invalid status
            // with that part's message, no drill, and the chunk no longer forced.
            level().removeBlock(part.getKey(), false);
            Hosted.host().tick(40);
            assertTrue(goggles(b).contains("Structure: Invalid\n" + part.getValue()), part.getValue());
            assertTrue(goggles(b).contains("Drill: None"));
            assertFalse(forced(b));
            // The keys are compared by reference, which works because the map holds the very head
            // object; the head is put back as a default DRILL_HEAD_BLOCK state, not as the formed
            // state saved before removal.
            level().setBlock(part.getKey(), part.getKey() == head ? DRILL_HEAD_BLOCK.get().defaultBlockState() : state, 3);
        }
        // After the last part is back, the tooltip is expected to report that the drill has no
        // tier.
        Hosted.host().tick(40);
        assertTrue(goggles(b).contains("no drill tier"));
    }

    @Test
    void breakingTheBearingUnforcesItsChunkAlsoAfterARestart() throws Exception {
        BlockPos b = tower(38);
        Hosted.host().glue(b.below(6).offset(-1, 0, -1), b.below().offset(1, 0, 1));
        Hosted.host().tick(40);
        assertTrue(forced(b));
        // Breaking the bearing must clear the forced chunk at once, and the restart checks that
        // the cleared state was what got saved.
        assertTrue(Hosted.host().breakBlock(b));
        assertFalse(forced(b));
        Hosted.host().restart();
        assertFalse(forced(b));
    }

    @Test
    void recipesAreChosenByTierAndFluidAndCatalystsRaiseTheChance() {
        // The second fluid input goes east of the bearing itself; the tower's industrial iron is
        // only on the casing layers below, so that block is free.
        BlockPos b = gluedTower(34, "gold"), lava = b.relative(EAST);
        Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();
        // Gson's parser is lenient, so keys without quotes and single-quoted strings are accepted.
        recipes.put(Hosted.id("diamond_bit"), JsonParser.parseString("{vein:'coestructure:gold',drill_bit:'coestructure:drill_tier_diamond',outputs:[{item:'minecraft:diamond'}]}"));
        recipes.put(Hosted.id("milk"), JsonParser.parseString("{vein:'coestructure:gold',fluid:'minecraft:milk',outputs:[{item:'minecraft:raw_copper'}]}"));
        recipes.put(Hosted.id("iron_bit"), JsonParser.parseString("{vein:'coestructure:gold',drill_bit:'coestructure:drill_tier_iron',fluid:'minecraft:water',"
                + "fluid_amount_mb:100,ticks_per_cycle:1,outputs:[{item:'minecraft:raw_gold',chance:0.4}],catalysts:[{fluid:'minecraft:lava',amount_mb:100,chance_multiplier:3}]}"));
        recipes.put(Hosted.id("dry"), JsonParser.parseString("{vein:'coestructure:gold',ticks_per_cycle:1,outputs:[{item:'minecraft:coal',count:2}]}"));
        // Four gold recipes are loaded: diamond_bit needs a diamond tier and milk needs milk, so
        // neither applies to this iron-tier tower with water; iron_bit and dry are the two that
        // can run.
        new DrillRecipeLoader().apply(recipes, ResourceManager.SERVER, ProfilerFiller.EMPTY);
        try {
            level().setBlock(lava, DRILL_FLUID_INPUT_BLOCK.get().defaultBlockState(), 3);
            fill(lava, Fluids.LAVA, 1000);
            start(b);
            IItemHandler out = level().getCapability(Capabilities.ItemHandler.BLOCK, b.relative(SOUTH), UP);
            // iron_bit runs one cycle a tick, and its 0.4 chance times the lava catalyst's 3 gives
            // 1.2, so every cycle yields: ten ticks give ten raw gold, and the 100 mB per cycle
            // drains both 1000 mB tanks in those ten cycles.
            Hosted.host().tick(10);
            assertEquals(10, count(out, Items.RAW_GOLD));
            assertEquals(0, count(out, Items.DIAMOND) + count(out, Items.RAW_COPPER) + count(out, Items.COAL));
            assertEquals(0, level().getCapability(Capabilities.FluidHandler.BLOCK, lava, UP).getFluidInTank(0).getAmount());
            // With both fluids used up, the drill turns to the fluid-free dry recipe: two cycles
            // of two coal each make four, and the gold stays at ten.
            Hosted.host().tick(2);
            assertEquals(Hosted.id("dry"), bearing(b).getActiveRecipeId());
            assertEquals(4, count(out, Items.COAL));
            assertEquals(10, count(out, Items.RAW_GOLD));
        } finally {
            Hosted.host().useOn(b, WEST);
            // Reloading from the server's resources replaces the four test recipes with the ones
            // the resources define.
            new DrillRecipeLoader().onResourceManagerReload(ResourceManager.SERVER);
        }
    }

    @Test
    void gluedTowersIdleAndRunningStayWholeValidAndMiningAcrossARestart() throws Exception {
        // Two towers in separate areas, one left idle and one started, both glued and scanned
        // before the restart.
        BlockPos idle = gluedTower(65, "iron"), running = gluedTower(66, "iron");
        start(running);
        Hosted.host().tick(50);
        Hosted.host().restart();
        near(running);
        // The 50 ticks before the restart and the 50 after add up to one 100-tick cycle, so a
        // single raw iron shows that the cycle's progress was carried over.
        Hosted.host().tick(50);
        assertTrue(bearing(running).isRunning());
        assertEquals(1, count(level().getCapability(Capabilities.ItemHandler.BLOCK, running.relative(SOUTH), UP), Items.RAW_IRON));
        Hosted.host().useOn(running, WEST);
        // Stopping after the restart still puts the formed head and the casings back in place.
        assertTrue(level().getBlockState(running.below(5)).getValue(DrillHeadBlock.BIG));
        assertTrue(level().getBlockState(running.below(2)).is(DRILL_CASING_BLOCK.get()));
        // The idle tower is still valid and forced after the restart, and one full cycle from a
        // fresh start gives it one raw iron.
        assertTrue(goggles(idle).startsWith("Waiting for rotation\nStructure: Valid"), goggles(idle));
        assertTrue(forced(idle));
        near(idle);
        start(idle);
        Hosted.host().tick(100);
        assertEquals(1, count(level().getCapability(Capabilities.ItemHandler.BLOCK, idle.relative(SOUTH), UP), Items.RAW_IRON));
        Hosted.host().useOn(idle, WEST);
    }

    @Test
    void forcedChunksFollowTheirLastDrillAndComeBackAfterARestart() throws Exception {
        BlockPos one = Hosted.area(35), two = one.offset(5, 0, 5), head = one.offset(2, 1, 2);
        ChunkPos cp = new ChunkPos(one);
        DrillChunkForceSavedData data = DrillChunkForceSavedData.get(level());
        // Both drills are registered on the same chunk; removing one keeps the chunk forced
        // because the other is still there.
        data.addDrill(level(), cp, one);
        data.addDrill(level(), cp, two);
        data.removeDrill(level(), cp, one);
        assertTrue(forced(one));
        // The hatch's tank, the formed head and its dummies' controller survive the restart too.
        level().setBlock(two, DRILL_FLUID_INPUT_BLOCK.get().defaultBlockState(), 3);
        fill(two, Fluids.WATER, 500);
        ring(head, Blocks.IRON_BLOCK);
        level().setBlock(head, DRILL_HEAD_BLOCK.get().defaultBlockState(), 3);
        Hosted.host().restart();
        assertTrue(forced(one));
        assertEquals(500, level().getCapability(Capabilities.FluidHandler.BLOCK, two, UP).getFluidInTank(0).getAmount());
        // Breaking a ring block after the restart still drops all eight, so the dummies' link to
        // the head was saved.
        Hosted.host().breakBlock(head.relative(NORTH));
        assertEquals(8, drops(head, Blocks.IRON_BLOCK.asItem()));
        // Fetched again, since the restart gives the level new saved data.
        data = DrillChunkForceSavedData.get(level());
        // Removing the already removed drill changes nothing; only removing the last remaining
        // drill frees the chunk.
        data.removeDrill(level(), cp, one);
        assertTrue(forced(one));
        data.removeDrill(level(), cp, two);
        assertFalse(forced(one));
    }
}
