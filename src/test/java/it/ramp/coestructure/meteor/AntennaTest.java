/*
 * Tests the antenna blocks from placement to meteor impact in a hosted world. Placing an antenna
 * needs a free column above it, and a shaft from below charges it at a rate set by its RPM and the
 * configured minutes. The client screen shows text, coloured status dots and buttons, and the
 * activation packet is sent as the screen would send it, with chat replies read back. A call
 * spawns a meteor, records a pending impact and a cooldown, and later leaves a crater with a vein
 * marker and smoke. Other tests cover saving and loading of these records and restarts; every
 * config value a test changes is reset in finally.
 */
package it.ramp.coestructure.meteor;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.meteor.antenna.AntennaBlock;
import it.ramp.coestructure.meteor.antenna.AntennaBlockEntity;
import it.ramp.coestructure.meteor.antenna.AntennaType;
import it.ramp.coestructure.meteor.network.AntennaActivatePacket;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.GameHost;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class AntennaTest {

    /**
     * ARGB colours with full alpha, compared with pixels read from the rendered frame.
     */
    private static final int GREEN = 0xFF50C030, RED = 0xFFE04030;

    private static boolean place(ItemLike item, BlockPos at, Direction face) {
        // The item is used on the neighbour opposite face, so the new block lands at at; the
        // result tells whether the block there is now the item's block, which is false when
        // placement was refused.
        Hosted.host().place(new ItemStack(item), at.relative(face.getOpposite()), face);
        return Hosted.overworld().getBlockState(at).is(((BlockItem) item.asItem()).getBlock());
    }

    private static float charge(BlockPos pos) {
        // Progress from 0 to 1, where 1 means fully charged.
        return ((AntennaBlockEntity) Hosted.overworld().getBlockEntity(pos)).getChargeProgress();
    }

    /** Right-click with an empty hand; the frame of the screen the client opened. */
    private static GuiGraphics screen(BlockPos antenna) {
        GameHost host = Hosted.host();
        host.setHeldItem(ItemStack.EMPTY);
        host.useOn(antenna, Direction.NORTH);
        // The extra tick lets the screen the server asked for open on the client before the frame
        // is drawn.
        host.tick(1);
        return host.renderFrame(0, 0);
    }

    private static List<String> texts(GuiGraphics frame) {
        return frame.getStrings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    private static GuiGraphics.DrawnString drawn(GuiGraphics frame, String text) {
        return frame.getStrings().stream().filter(s -> s.text().equals(text)).findFirst().orElseThrow();
    }

    /** The colour of the status dot drawn left of a vein's name in the list. */
    private static int dot(GuiGraphics frame, String vein) {
        GuiGraphics.DrawnString name = drawn(frame, vein);
        // The dot is read seven pixels left of the name's drawn x and three below its top.
        return frame.getImage().getRGB(name.x() - 7, name.y() + 3);
    }

    /** The activation as the screen sends it; the chat the player got back. */
    private static List<String> press(BlockPos antenna, String vein) {
        GameHost host = Hosted.host();
        int before = host.player.getChat().size();
        // Sends the packet from the client and runs the server's queued tasks so its handler has
        // answered before chat is read; only lines added after before are returned, so an empty
        // list means no reply.
        PacketDistributor.sendToServer(new AntennaActivatePacket(antenna, id(vein)));
        host.server.runAllTasks();
        return host.player.getChat().subList(before, host.player.getChat().size()).stream().map(c -> c.getString()).toList();
    }

    private static List<MeteorEntity> meteors() {
        // Only meteors not yet removed are kept, so a landed meteor no longer counts.
        return Hosted.overworld().getEntities().stream().filter(e -> e instanceof MeteorEntity && !e.isRemoved())
                .map(e -> (MeteorEntity) e).toList();
    }

    private static void assertCrater(ServerLevel level, BlockPos c, int radius, String vein) {
        // c is the crater's centre on the surface: blackstone there, three below it, radius blocks
        // east and radius blocks north. With radius 5 that is c + (5, 0, 0) and c + (0, 0, -5),
        // while c + (6, -1, 0), one past the rim, must still be grass.
        for (BlockPos p : List.of(c, c.below(3), c.offset(radius, 0, 0), c.offset(0, 0, -radius)))
            assertTrue(level.getBlockState(p).is(Blocks.BLACKSTONE), p.toString());
        assertTrue(level.getBlockState(c.above()).isAir(), "the upper half stays open");
        assertTrue(level.getBlockState(c.offset(radius + 1, -1, 0)).is(Blocks.GRASS_BLOCK), "outside the crater");
        assertTrue(level.getBlockState(c.below(4)).is(Blocks.GLOWSTONE), "the vein marker, five below the surface");
        assertTrue(level.getBlockState(c.offset(1, -5, 1)).is(Blocks.COBBLESTONE));
        // The impact also records the vein for the crater's chunk in the vein marker data.
        assertEquals(id(vein), VeinMarkerSavedData.get(level).getVeinRecipe(new ChunkPos(c)));
    }

    @Test
    void anAntennaNeedsItsColumnFreeAndBreaksWhenItIsFilled() {
        BlockPos o = Hosted.area(20);
        ServerLevel level = Hosted.overworld();
        // Three antennas four blocks apart on x: signal beacon, cosmic resonator and astral
        // conductor.
        BlockPos sb = o.offset(-4, 0, 0), cr = o, ac = o.offset(4, 0, 0);
        // The stone is five up and one block off the centre diagonally, yet still blocks
        // placement, so the column checked is wider than the antenna's own block.
        level.setBlock(cr.offset(-1, 5, 1), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(ac.offset(1, 5, -1), Blocks.SHORT_GRASS.defaultBlockState(), 3);
        assertTrue(place(RecreateCoreMod.SIGNAL_BEACON_ITEM.get(), sb, Direction.UP));
        assertFalse(place(RecreateCoreMod.COSMIC_RESONATOR_ITEM.get(), cr, Direction.UP), "a stone in the column");
        assertTrue(place(RecreateCoreMod.ASTRAL_CONDUCTOR_ITEM.get(), ac, Direction.UP), "grass is replaceable");
        level.removeBlock(cr.offset(-1, 5, 1), false);
        assertTrue(place(RecreateCoreMod.COSMIC_RESONATOR_ITEM.get(), cr, Direction.UP));

        // Blocks placed by hand in the beacon's column: refused five above it, allowed six above.
        for (int dy : new int[] {5, 6}) level.setBlock(sb.offset(2, dy, 0), Blocks.STONE.defaultBlockState(), 3);
        // place() uses the block east of the target, which is why stones were first set at x + 2:
        // the one at height 5 is refused and the one at 6 is allowed.
        assertFalse(place(Blocks.STONE, sb.offset(1, 5, 0), Direction.WEST));
        assertTrue(place(Blocks.STONE, sb.offset(1, 6, 0), Direction.WEST));
        assertTrue(level.getBlockState(sb).getBlock() instanceof AntennaBlock);

        // Filling the block right above breaks the beacon, which drops as exactly one beacon item.
        level.setBlock(sb.above(), Blocks.STONE.defaultBlockState(), 3);
        assertTrue(level.getBlockState(sb).isAir());
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(sb).inflate(1));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(RecreateCoreMod.SIGNAL_BEACON_ITEM.get()));
    }

    @Test
    void aShaftBelowChargesItInTheConfiguredTimeAtMaxRpmSlowerBelowAndNotWhenOverstressed() {
        GameHost host = Hosted.host();
        // fast runs at the beacon's max of 64 RPM, slow at half that, and stalled at max but with
        // 3.9 SU, below the 4 SU the beacon needs.
        BlockPos slow = Hosted.area(21), fast = slow.offset(-4, 0, 0), stalled = slow.offset(4, 0, 0);
        ServerLevel level = Hosted.overworld();
        // One charge minute is 1200 ticks at max RPM; the default of 5 is restored in finally.
        RecreateCoreConfig.ANTENNA_SB_CHARGE_MINUTES.set(1);
        try {
            for (BlockPos p : List.of(fast, slow, stalled)) place(RecreateCoreMod.SIGNAL_BEACON_ITEM.get(), p, Direction.UP);
            assertFalse(host.turn(fast, Direction.NORTH, 64, 1000), "only the bottom face takes a shaft");
            // The signal beacon's impact is 4 SU at its max of 64 RPM.
            assertTrue(host.turn(fast, Direction.DOWN, 64, 4));
            host.turn(slow, Direction.DOWN, 32, 1000);
            host.turn(stalled, Direction.DOWN, 64, 3.9f);
            assertFalse(level.getBlockState(fast).getValue(AntennaBlock.POWERED));
            host.tick(1);
            assertTrue(level.getBlockState(fast).getValue(AntennaBlock.POWERED));
            assertFalse(level.getBlockState(stalled).getValue(AntennaBlock.POWERED));

            // 600 ticks in, charge is 50%; the screen adds one more tick, leaving 599 ticks, 29.95
            // s, shown as "Full in 29s".
            host.tick(599);
            GuiGraphics frame = screen(fast);
            assertTrue(texts(frame).containsAll(List.of("Signal Beacon", "64 RPM", "Charge: 50%", "Full in 29s",
                    "Keep spinning to charge", "Not Charged")), texts(frame).toString());
            GuiGraphics.DrawnString button = drawn(frame, "Not Charged");
            assertFalse(host.click(button.x() + 2, button.y() + 2, 0), "the button is disabled");
            host.mc.setScreen(null);

            // 1199 ticks in total the charge is still below 1 and two more fill it; slow at half
            // speed is at 0.5 and stalled has not charged at all.
            host.tick(598);
            assertTrue(charge(fast) < 1f);
            host.tick(2);
            assertEquals(1f, charge(fast));
            assertEquals(0.5f, charge(slow), 1e-3f);
            assertEquals(0f, charge(stalled));

            // Dropping the shaft to 0 RPM unpowers the beacon after one tick.
            host.turn(fast, Direction.DOWN, 0, 1000);
            host.tick(1);
            assertFalse(level.getBlockState(fast).getValue(AntennaBlock.POWERED));
        } finally {
            RecreateCoreConfig.ANTENNA_SB_CHARGE_MINUTES.set(5);
        }
    }

    @Test
    void aChargedBeaconCallsAMeteorThatDigsACraterAndLeavesItsVein() {
        GameHost host = Hosted.host();
        ServerLevel level = Hosted.overworld();
        BlockPos antenna = Hosted.area(22).offset(-2, 0, 0);
        RecreateCoreConfig.ANTENNA_SB_CHARGE_MINUTES.set(1);
        // A 400-tick cooldown, short enough to wait out within the test.
        RecreateCoreConfig.ANTENNA_SB_COOLDOWN.set(400);
        try {
            place(RecreateCoreMod.SIGNAL_BEACON_ITEM.get(), antenna, Direction.UP);
            host.turn(antenna, Direction.DOWN, 64, 1000);
            host.tick(1200);
            GuiGraphics frame = screen(antenna);
            assertTrue(texts(frame).containsAll(List.of("Signal Beacon", "64 RPM", "Iron Vein", "Coal Vein", "Charge: ready",
                    "Free zones in range", "Ready to attract")), texts(frame).toString());
            assertEquals(GREEN, dot(frame, "Iron Vein"));
            GuiGraphics.DrawnString button = drawn(frame, "Attract Meteor");
            assertTrue(host.click(button.x() + 2, button.y() + 2, 0));
            // Clicking closes the screen; running the server tasks then handles the activation.
            assertNull(host.mc.screen);
            int chat = host.player.getChat().size();
            host.server.runAllTasks();
            long now = level.getGameTime();

            MeteorEntity meteor = meteors().get(0);
            assertEquals(310.0, meteor.getY());
            MeteorSavedData data = MeteorSavedData.get(level);
            MeteorSavedData.PendingImpact impact = data.getPendingImpacts().stream()
                    .filter(p -> p.x() == meteor.getTargetX() && p.z() == meteor.getTargetZ()).findFirst().orElseThrow();
            // The impact's recorded time is now + 200 + 400, while the landing checked below is at
            // now + 200; the 5 is the same value later passed to assertCrater as the radius.
            assertEquals(new MeteorSavedData.PendingImpact(impact.x(), 64, impact.z(), now + 200 + 400, "coestructure:iron", 5), impact);
            // Block x and z shift right by 4 to give chunk coordinates, and the straight-line
            // chunk distance from the antenna must fall between 3 and 8.
            ChunkPos from = new ChunkPos(antenna), to = new ChunkPos(impact.x() >> 4, impact.z() >> 4);
            double chunks = Math.hypot(to.x - from.x, to.z - from.z);
            assertTrue(chunks >= 3 && chunks <= 8, "in the ring: " + chunks);
            // The cooldown starts in full at 400 and the charge drops back to 0.
            assertEquals(400, data.getRemainingTicks(AntennaType.SIGNAL_BEACON, now));
            assertEquals(0f, charge(antenna));
            assertEquals(String.format(RecreateCoreConfig.METEOR_CHAT_WARNING_MSG.get(), impact.x(), impact.z()),
                    host.player.getChat().get(chat).getString());

            // A press during the cooldown gets no reply and adds neither a meteor nor a second
            // iron impact.
            assertEquals(List.of(), press(antenna, "iron"), "a second press while recharging");
            assertEquals(1, meteors().size());
            assertEquals(1, data.getPendingImpacts().stream().filter(p -> p.veinId().equals("coestructure:iron")).count());
            frame = screen(antenna);
            // One tick has passed for the screen, so 399 of the 400 cooldown ticks are left, 19.95
            // s, shown as "Recharging: 19s left".
            assertTrue(texts(frame).containsAll(List.of("Recharging: 19s left", "Recharging")), texts(frame).toString());
            host.mc.setScreen(null);

            while (!meteor.isRemoved() && level.getGameTime() < now + 250) host.tick(1);
            // The loop ticks only until the meteor is removed or 250 ticks have passed, so a
            // meteor that never lands cannot hang the test; it must land within 2 ticks of now +
            // 200.
            assertEquals(now + 200, level.getGameTime(), 2, "the meteor lands when the warning ends");
            BlockPos c = new BlockPos(impact.x(), 64, impact.z());
            assertCrater(level, c, 5, "iron");
            assertFalse(data.getPendingImpacts().contains(impact));
            MeteorSavedData.SmokeLocation smoke = data.getSmokeLocations().stream().filter(s -> s.x() == c.getX() && s.z() == c.getZ())
                    .findFirst().orElseThrow();
            level.getRecordedParticles().clear();
            host.tick(3);
            // The crater's smoke rises from the centre of its block at y 66, two above the 64
            // surface.
            assertTrue(level.getRecordedParticles().stream().anyMatch(p -> p.type() == ParticleTypes.CAMPFIRE_SIGNAL_SMOKE
                    && p.x() == c.getX() + 0.5 && p.y() == 66));
            // Ticks three past the smoke's expiry, after which the location is gone and no
            // particles appear there.
            host.tick((int) (smoke.expiryTick() - level.getGameTime()) + 3);
            assertFalse(data.getSmokeLocations().contains(smoke));
            level.getRecordedParticles().clear();
            host.tick(3);
            assertTrue(level.getRecordedParticles().stream().noneMatch(p -> p.x() == c.getX() + 0.5));

            // The cooldown is over: the beacon answers again.
            assertEquals(List.of(RecreateCoreConfig.ANTENNA_MSG_NOT_CHARGED.get()), press(antenna, "iron"));
        } finally {
            RecreateCoreConfig.ANTENNA_SB_CHARGE_MINUTES.set(5);
            RecreateCoreConfig.ANTENNA_SB_COOLDOWN.set(72000);
        }
    }

    @Test
    void aMeteorPastItsTimeAndFasterThanItsLastStepStillLands() {
        ServerLevel level = Hosted.overworld();
        BlockPos c = Hosted.area(25).offset(8, 0, 8);
        MeteorSavedData data = MeteorSavedData.get(level);
        // Its time came 100 ticks ago, so it flies at three times its 10 blocks a tick, 10 blocks above the target.
        MeteorSavedData.PendingImpact impact = new MeteorSavedData.PendingImpact(c.getX(), 64, c.getZ(), level.getGameTime() + 300, "coestructure:iron", 3);
        data.addPendingImpact(impact);
        MeteorEntity meteor = new MeteorEntity(RecreateCoreMod.METEOR_ENTITY_TYPE.get(), level);
        meteor.setPos(c.getX() + 0.5, 74.5, c.getZ() + 0.5);
        meteor.setTarget(c.getX(), 64, c.getZ(), 1);
        meteor.setImpactData("coestructure:iron", 3);
        assertTrue(level.addFreshEntity(meteor));
        // Five ticks are enough for the meteor, placed ten blocks above the target, to land and
        // leave a radius-3 crater.
        Hosted.host().tick(5);
        assertTrue(meteor.isRemoved());
        assertFalse(data.getPendingImpacts().contains(impact));
        assertCrater(level, c, 3, "iron");
    }

    @Test
    void errorsAreAnsweredInChatAndLeaveTheChargeAndCooldownAlone() {
        GameHost host = Hosted.host();
        ServerLevel level = Hosted.overworld();
        BlockPos antenna = Hosted.area(23).offset(-2, 0, 0);
        List<? extends String> veins = RecreateCoreConfig.ANTENNA_CR_VEINS.get();
        RecreateCoreConfig.ANTENNA_CR_CHARGE_MINUTES.set(1);
        try {
            place(RecreateCoreMod.COSMIC_RESONATOR_ITEM.get(), antenna, Direction.UP);
            // The resonator spins at 256 RPM with a charge time of one minute.
            host.turn(antenna, Direction.DOWN, 256, 1000);
            host.tick(1);
            assertEquals(List.of(RecreateCoreConfig.ANTENNA_MSG_NOT_CHARGED.get()), press(antenna, "gold"));
            host.tick(1201);
            // Once charged, a vein this tier does not list is met with silence.
            assertEquals(List.of(), press(antenna, "iron"), "a vein this tier does not list");
            RecreateCoreConfig.ANTENNA_CR_VEINS.set(List.of("coestructure:gold", "coestructure:nope"));
            // A listed vein with no recipe gets the not-found message with its id filled in.
            assertEquals(List.of(String.format(RecreateCoreConfig.ANTENNA_MSG_RECIPE_NOT_FOUND.get(), "coestructure:nope")),
                    press(antenna, "nope"));

            RecreateCoreConfig.RESTRICT_ORE_GEN.set(true);
            // With ore generation restricted and the centre 1000 blocks north of the antenna, the
            // antenna stands in the restricted zone.
            RecreateCoreConfig.CENTER_X.set(antenna.getX());
            RecreateCoreConfig.CENTER_Z.set(antenna.getZ() - 1000);
            assertEquals(List.of(RecreateCoreConfig.ANTENNA_MSG_RESTRICTED_ZONE.get()), press(antenna, "gold"));
            RecreateCoreConfig.RESTRICT_ORE_GEN.set(false);

            // Only the four chunks next to the antenna's are in range, and all of them have a vein.
            RecreateCoreConfig.ANTENNA_CR_MIN_DIST.set(1);
            // Min and max distance of one chunk leave only the four neighbours, and each is marked
            // with a copper vein so none is free.
            RecreateCoreConfig.ANTENNA_CR_MAX_DIST.set(1);
            ChunkPos at = new ChunkPos(antenna);
            for (Direction d : Direction.Plane.HORIZONTAL)
                VeinMarkerSavedData.get(level).markVein(new ChunkPos(at.x + d.getStepX(), at.z + d.getStepZ()), id("copper"));
            assertEquals(List.of(RecreateCoreConfig.ANTENNA_MSG_NO_POSITION.get()), press(antenna, "gold"));
            GuiGraphics frame = screen(antenna);
            assertEquals(RED, dot(frame, "Gold Vein"));
            assertTrue(texts(frame).containsAll(List.of("No free zones", "No free zone in range", "No Free Zone")), texts(frame).toString());
            host.mc.setScreen(null);

            // None of these errors spawned a meteor, used the charge or started a cooldown.
            assertTrue(meteors().isEmpty());
            assertEquals(1f, charge(antenna));
            assertEquals(0, MeteorSavedData.get(level).getRemainingTicks(AntennaType.COSMIC_RESONATOR, level.getGameTime()));
        } finally {
            // Resets to fixed values, so these tests rely on them being the defaults.
            RecreateCoreConfig.ANTENNA_CR_CHARGE_MINUTES.set(10);
            RecreateCoreConfig.ANTENNA_CR_VEINS.set(veins);
            RecreateCoreConfig.RESTRICT_ORE_GEN.set(false);
            RecreateCoreConfig.CENTER_X.set(0);
            RecreateCoreConfig.CENTER_Z.set(0);
            RecreateCoreConfig.ANTENNA_CR_MIN_DIST.set(4);
            RecreateCoreConfig.ANTENNA_CR_MAX_DIST.set(12);
        }
    }

    @Test
    void cooldownsAndSingleUseAreKeptWithThePendingImpactsAndSmoke() {
        MeteorSavedData data = new MeteorSavedData();
        // The beacon gets a 100-tick cooldown from tick 1000, and the conductor is marked single
        // use.
        data.setAntennaCooldown(AntennaType.SIGNAL_BEACON, "cooldown", 100, 1000);
        data.setAntennaCooldown(AntennaType.ASTRAL_CONDUCTOR, "single_use", 100, 1000);
        data.addPendingImpact(new MeteorSavedData.PendingImpact(1, 64, -3, 1600, "coestructure:iron", 5));
        data.addSmokeLocation(new MeteorSavedData.SmokeLocation(1, 64, -3, 5, 1900));
        // Saved to a CompoundTag and loaded back with null passed for the registries argument both
        // ways; the checks below read only the loaded copy.
        MeteorSavedData back = MeteorSavedData.load(data.save(new CompoundTag(), null), null);
        assertFalse(back.isAntennaAvailable(AntennaType.SIGNAL_BEACON, 1099));
        // Available from tick 1100, one tick left at 1099, and 0 rather than a negative number
        // long after.
        assertTrue(back.isAntennaAvailable(AntennaType.SIGNAL_BEACON, 1100));
        assertEquals(1, back.getRemainingTicks(AntennaType.SIGNAL_BEACON, 1099));
        assertEquals(0, back.getRemainingTicks(AntennaType.SIGNAL_BEACON, 5000));
        // A single-use antenna stays unavailable even near Long.MAX_VALUE and reports
        // Long.MAX_VALUE ticks left; a type never used is available at tick 0.
        assertFalse(back.isAntennaAvailable(AntennaType.ASTRAL_CONDUCTOR, Long.MAX_VALUE - 1));
        assertEquals(Long.MAX_VALUE, back.getRemainingTicks(AntennaType.ASTRAL_CONDUCTOR, 5000));
        assertTrue(back.isAntennaAvailable(AntennaType.COSMIC_RESONATOR, 0));
        assertEquals(data.getPendingImpacts(), back.getPendingImpacts());
        assertEquals(data.getSmokeLocations(), back.getSmokeLocations());
    }

    @Test
    void aSingleUseConductorStaysDepletedAcrossARestartAndItsLostMeteorStillLands() throws Exception {
        GameHost host = Hosted.host();
        BlockPos antenna = Hosted.area(24).offset(-2, 0, 0);
        RecreateCoreConfig.ANTENNA_AC_CHARGE_MINUTES.set(1);
        try {
            place(RecreateCoreMod.ASTRAL_CONDUCTOR_ITEM.get(), antenna, Direction.UP);
            // The conductor spins at 512 RPM, and 1201 ticks at one charge minute fill it.
            host.turn(antenna, Direction.DOWN, 512, 1000);
            host.tick(1201);
            press(antenna, "diamond");
            MeteorSavedData.PendingImpact impact = MeteorSavedData.get(Hosted.overworld()).getPendingImpacts().stream()
                    .filter(p -> p.veinId().equals("coestructure:diamond")).findFirst().orElseThrow();

            host.restart();
            ServerLevel level = Hosted.overworld();
            MeteorSavedData data = MeteorSavedData.get(level);
            assertTrue(meteors().isEmpty(), "meteors are not saved");
            // Meteors are not saved, but the pending impact and the conductor's depleted state
            // both survive the restart.
            assertTrue(data.getPendingImpacts().contains(impact));
            assertEquals(Long.MAX_VALUE, data.getRemainingTicks(AntennaType.ASTRAL_CONDUCTOR, level.getGameTime()));

            // One tick past the scheduled time the impact is still pending while its chunk is
            // unloaded; moving the player there lets it land on the next tick as a radius-10
            // crater.
            host.tick((int) (impact.scheduledTime() - level.getGameTime()) + 1);
            assertTrue(data.getPendingImpacts().contains(impact), "waits while its chunk is not loaded");
            host.moveTo(level, impact.x(), 64, impact.z());
            host.tick(1);
            assertFalse(data.getPendingImpacts().contains(impact));
            assertCrater(level, new BlockPos(impact.x(), impact.surfaceY(), impact.z()), 10, "diamond");

            Hosted.area(24);
            GuiGraphics frame = screen(antenna);
            // The screen shows the conductor as depleted, and a full recharge later a press still
            // gets no reply and calls no meteor.
            assertTrue(texts(frame).containsAll(List.of("Antenna depleted", "Recharging")), texts(frame).toString());
            host.mc.setScreen(null);
            host.tick(1201);
            assertEquals(List.of(), press(antenna, "diamond"));
            assertTrue(meteors().isEmpty());
        } finally {
            RecreateCoreConfig.ANTENNA_AC_CHARGE_MINUTES.set(20);
        }
    }
}
