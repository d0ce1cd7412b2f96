/*
 * Uses the vein finder, the advanced finder and the meteor scanner through the hosted client and
 * server, and checks what the player sees. use() reads the last chat line after a right-click, and
 * listed() reads the advanced finder's radial screen by hovering over each entry. The tests cover
 * distance messages, a chat message edited in the server config file, waypoints created by
 * clicking, the search radius counted in regions, zones, the scanner's ring check, and the rules
 * that filter and cap results. Config values and screens changed by a test are reset in finally
 * blocks.
 */
package it.ramp.coestructure.veinfinder;

import static it.ramp.coestructure.Hosted.id;
import static it.ramp.coestructure.RecreateCoreConfig.*;
import static it.ramp.coestructure.RecreateCoreMod.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;
import it.ramp.coestructure.vein.VeinPlacement;
import it.ramp.coestructure.veinfinder.client.RadialVeinScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.GameHost;
import org.junit.jupiter.api.Test;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.HudSession;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.waypoint.WaypointColor;

class VeinFinderTest {

    /**
     * Holds one entry as the radial screen shows it: the vein name and its block x and z.
     */
    private record Listed(String name, int x, int z) {}

    private static String last(List<Component> messages) {
        // Formatting codes are stripped so the tests compare plain text. The result is null when
        // the chat is empty.
        return messages.isEmpty() ? null : ChatFormatting.stripFormatting(messages.get(messages.size() - 1).getString());
    }

    /** Right-clicks the item, then lets both packets and the client's queued work run; returns the chat's last line. */
    private static String use(Item item) {
        GameHost host = Hosted.host();
        host.setHeldItem(new ItemStack(item));
        host.useItem();
        host.tick(2);
        return last(host.player.getChat());
    }

    /**
     * Returns the first chunk holding a recorded vein in scan order (dx first, then dz), which is
     * not necessarily the nearest. It also moves the host to that chunk's middle block.
     */
    private static ChunkPos standOnVein(int area) {
        BlockPos o = Hosted.area(area);
        for (int dx = -10; dx <= 10; dx++) for (int dz = -10; dz <= 10; dz++) {
            ChunkPos p = new ChunkPos((o.getX() >> 4) + dx, (o.getZ() >> 4) + dz);
            if (VeinMarkerSavedData.get(Hosted.overworld()).hasVein(p)) {
                Hosted.host().moveTo(Hosted.overworld(), p.getMiddleBlockX() + 0.5, 64, p.getMiddleBlockZ() + 0.5);
                return p;
            }
        }
        throw new AssertionError("no vein in area " + area);
    }

    /** Hovers each vein of the radial screen in turn, reading its name and the coordinates shown. */
    private static List<Listed> listed() {
        GameHost host = Hosted.host();
        assertInstanceOf(RadialVeinScreen.class, host.mc.screen);
        // The number of veins is the number of labels of the form digits followed by "m", drawn
        // with the mouse at (0, 0).
        long n = host.renderFrame(0, 0).getStrings().stream().filter(s -> s.text().matches("\\d+m")).count();
        List<Listed> veins = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Entry i is taken to sit at angle 2πi/n starting from the top, so the mouse goes 120
            // pixels from (320, 180) in that direction. For i = 0 that gives (320, 60).
            double a = 2 * Math.PI * i / n - Math.PI / 2;
            List<DrawnString> s = host.renderFrame((int) (320 + Math.cos(a) * 120), (int) (180 + Math.sin(a) * 120)).getStrings();
            // The coordinates are the first string drawn in 0x88FF88, as "x, z", and the name is
            // the first string drawn in 0xFFFFAA.
            String[] at = s.stream().filter(d -> d.color() == 0x88FF88).findFirst().get().text().split(", ");
            veins.add(new Listed(s.stream().filter(d -> d.color() == 0xFFFFAA).findFirst().get().text(), Integer.parseInt(at[0]), Integer.parseInt(at[1])));
        }
        return veins;
    }

    @Test
    void basicFinderNamesTheNearestVeinInChat() {
        ChunkPos p = standOnVein(15);
        String name = VeinDefinitionLoader.get(VeinMarkerSavedData.get(Hosted.overworld()).getVeinRecipe(p)).displayName();
        // Standing on the vein's middle block reads 0m. Moving 16 blocks east reads 16m.
        assertEquals("[Vein Finder] Vein found: " + name + " (0m)", use(BASIC_VEIN_FINDER.get()));
        Hosted.host().moveTo(Hosted.overworld(), p.getMiddleBlockX() + 16, 64, p.getMiddleBlockZ());
        assertEquals("[Vein Finder] Vein found: " + name + " (16m)", use(BASIC_VEIN_FINDER.get()));
    }

    @Test
    void aMessageEditedInTheServerConfigFileIsUsedAfterARestart() throws Exception {
        Path file = Hosted.host().gameDir.resolve("world/serverconfig/coestructure-server.toml");
        String text = Files.readString(file);
        // The file is checked for its section header and a tab-indented comment before the default
        // line is replaced.
        assertTrue(text.contains("[chat_messages]") && text.contains("\t#Prefix for the basic vein found message"));
        try {
            Files.writeString(file, text.replace("veinFoundBasic = \"§7[Vein Finder] §aVein found: §f\"", "veinFoundBasic = \"Ore: \""));
            Hosted.host().restart();
            standOnVein(61);
            assertTrue(use(BASIC_VEIN_FINDER.get()).startsWith("Ore: "));
        } finally {
            Files.writeString(file, text);
            // Restoring the file is not enough: the restarted server holds the edited value in
            // memory, so it is reset to the default as well.
            MSG_VEIN_FOUND_BASIC.set(MSG_VEIN_FOUND_BASIC.getDefault());
        }
    }

    @Test
    void advancedFinderShowsTheRadialScreenAndAClickAddsAWaypoint() {
        GameHost host = Hosted.host();
        ChunkPos p = standOnVein(16);
        VeinDefinition vein = VeinDefinitionLoader.get(VeinMarkerSavedData.get(Hosted.overworld()).getVeinRecipe(p));
        use(ADVANCED_VEIN_FINDER.get());
        List<Listed> veins = listed();
        // The first entry is the vein the host stands on, at its chunk's middle coordinates, and
        // no name appears twice in the list.
        assertEquals(new Listed(vein.displayName(), p.getMiddleBlockX(), p.getMiddleBlockZ()), veins.get(0));
        assertEquals(veins.size(), veins.stream().map(Listed::name).distinct().count());
        assertTrue(host.renderFrame(320, 60).getStrings().stream().anyMatch(s -> s.text().equals("0m")));
        // A left click (button 0) on the top entry closes the screen and adds a waypoint.
        assertTrue(host.click(320, 60, 0));
        assertNull(host.mc.screen);
        assertEquals("[Vein Finder] Waypoint added: " + vein.displayName(), last(host.mc.player.getMessages()));
        List<Waypoint> set = HudSession.getCurrentSession().getSession(BuiltInHudModules.MINIMAP).getWorldManager()
            .getCurrentWorld().getCurrentWaypointSet().getWaypoints();
        Waypoint w = set.get(set.size() - 1);
        // The waypoint uses the display name, its first letter as initials, Y 64, and the colour
        // named by the definition's waypointColor.
        assertEquals(List.of(vein.displayName(), vein.displayName().substring(0, 1), p.getMiddleBlockX(), 64, p.getMiddleBlockZ(),
            WaypointColor.valueOf(vein.waypointColor())), List.of(w.getName(), w.getInitials(), w.getX(), w.getY(), w.getZ(), w.getWaypointColor()));
    }

    @Test
    void theSearchRadiusCountsRegions() {
        GameHost host = Hosted.host();
        ServerLevel end = host.server.getLevel(Level.END);
        VeinDefinition iron = VeinDefinitionLoader.get(id("iron"));
        // Chunk x 2072 * 32 = 66304 starts region 2072. The host's block x 1060000 is chunk 66250,
        // in region 2070, and both z values fall in the same region. The vein is therefore two
        // regions away, so radius 3 finds it and radius 1 does not.
        ChunkPos far = VeinPlacement.getVeinChunk(end.getSeed(), 2072 * 32, 1250, iron.spacing(), iron.separation(), iron.salt());
        VeinMarkerSavedData.get(end).markVein(far, id("iron"));
        host.moveTo(end, 1060000.5, 64, 20000.5);
        try {
            assertTrue(use(BASIC_VEIN_FINDER.get()).startsWith("[Vein Finder] Vein found: Iron Vein"));
            use(ADVANCED_VEIN_FINDER.get());
            assertEquals(List.of(new Listed("Iron Vein", far.getMiddleBlockX(), far.getMiddleBlockZ())), listed());
            VEIN_SEARCH_RADIUS.set(1);
            assertEquals("[Vein Finder] No vein found in the configured range.", use(BASIC_VEIN_FINDER.get()));
            use(ADVANCED_VEIN_FINDER.get());
            assertTrue(host.renderFrame(0, 0).getStrings().stream().anyMatch(s -> s.text().equals("No veins found nearby")));
        } finally {
            VEIN_SEARCH_RADIUS.set(3);
            host.mc.setScreen(null);
        }
    }

    @Test
    void withZonesAllowingNoneNothingIsFound() {
        ZONE_ENABLED.set(true);
        try {
            Hosted.area(17);
            assertEquals("[Vein Finder] No vein found in the configured range.", use(BASIC_VEIN_FINDER.get()));
            use(ADVANCED_VEIN_FINDER.get());
            assertTrue(Hosted.host().renderFrame(0, 0).getStrings().stream().anyMatch(s -> s.text().equals("No veins found nearby")));
        } finally {
            ZONE_ENABLED.set(false);
            Hosted.host().mc.setScreen(null);
        }
    }

    @Test
    void meteorScannerNeedsOneFreeChunkInTheAntennasRings() {
        BlockPos o = Hosted.area(18);
        assertEquals("[Meteor Scanner] This zone is suitable", use(METEOR_SCANNER.get()));
        VeinMarkerSavedData data = VeinMarkerSavedData.get(Hosted.overworld());
        // Gives a vein to every chunk whose distance lies between 3 and 16, except the column dx =
        // 16. Only (16, 0) in that column is exactly 16 away, so it becomes the single free chunk.
        for (int dx = -16; dx <= 16; dx++) for (int dz = -16; dz <= 16; dz++) {
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d >= 3 && d <= 16 && dx != 16) data.markVein(new ChunkPos((o.getX() >> 4) + dx, (o.getZ() >> 4) + dz), id("iron"));
        }
        ChunkPos edge = new ChunkPos((o.getX() >> 4) + 16, o.getZ() >> 4);
        // Judging the edge chunk without giving it a vein still leaves it free. Only a vein there
        // makes the zone unsuitable.
        data.mark(edge);
        assertEquals("[Meteor Scanner] This zone is suitable", use(METEOR_SCANNER.get()));
        data.markVein(edge, id("iron"));
        assertEquals("[Meteor Scanner] This zone is not suitable.", use(METEOR_SCANNER.get()));
    }

    @Test
    void searchRulesEndRecordedOwnVeinZonesProximityAndTheCap() {
        GameHost host = Hosted.host();
        ServerLevel end = host.server.getLevel(Level.END), overworld = Hosted.overworld();
        ZONE_END_ENABLED.set(true);
        ZONES_END.set(List.of("-1|coestructure:iron,coestructure:coal,coestructure:gold,coestructure:copper,coestructure:diamond,coestructure:ancient_debris"));
        ZONES.set(List.of("-1|coestructure:gold,coestructure:iron"));
        VeinDefinition iron = VeinDefinitionLoader.get(id("iron"));
        // p is iron's vein chunk for the region containing chunk (23750, 1250), and the test
        // records it as coal instead.
        ChunkPos p = VeinPlacement.getVeinChunk(overworld.getSeed(), 23750, 1250, iron.spacing(), iron.separation(), iron.salt());
        try {
            // Near the end's origin nothing is found. Far out, every listed end vein must already
            // be recorded in the end's saved data.
            host.moveTo(end, 300.5, 64, -299.5);
            assertEquals("[Vein Finder] No vein found in the configured range.", use(BASIC_VEIN_FINDER.get()));
            host.moveTo(end, 240000.5, 64, 20000.5);
            use(ADVANCED_VEIN_FINDER.get());
            List<Listed> inEnd = listed();
            assertFalse(inEnd.isEmpty());
            for (Listed v : inEnd) assertTrue(VeinMarkerSavedData.get(end).hasVein(new ChunkPos(v.x() >> 4, v.z() >> 4)), v.toString());

            ZONE_ENABLED.set(true);
            VeinMarkerSavedData.get(overworld).markVein(p, id("coal"));
            host.moveTo(overworld, p.getMiddleBlockX() + 0.5, 64, p.getMiddleBlockZ() + 0.5);
            // The host stands on p, but coal is outside the allowed zone, so the basic finder does
            // not report it at 0m.
            assertFalse(use(BASIC_VEIN_FINDER.get()).endsWith("(0m)"));
            use(ADVANCED_VEIN_FINDER.get());
            List<Listed> veins = listed();
            assertFalse(veins.isEmpty());
            for (Listed v : veins) {
                assertTrue(Set.of("Gold Vein", "Iron Vein").contains(v.name()), v.toString());
                // Listed veins are gold or iron only, each more than 200 blocks from p and at
                // least 200 from one another.
                assertTrue(Math.hypot(v.x() - p.getMiddleBlockX(), v.z() - p.getMiddleBlockZ()) > 200, v.toString());
                for (Listed u : veins) assertTrue(u == v || Math.hypot(v.x() - u.x(), v.z() - u.z()) >= 200, v + " " + u);
            }

            ZONE_ENABLED.set(false);
            Map<ResourceLocation, JsonElement> twins = new HashMap<>();
            // Twenty-six definitions, t0a to t12b, in pairs that share salts 0 to 12.
            for (int i = 0; i < 13; i++) for (String t : List.of("a", "b")) twins.put(id("t" + i + t), JsonParser.parseString("{salt:" + i + "}"));
            new VeinDefinitionLoader() {{ apply(twins, null, null); }};
            use(ADVANCED_VEIN_FINDER.get());
            Listed nearest = listed().get(0);
            String basic = use(BASIC_VEIN_FINDER.get());
            // Recording a coal vein one chunk east of the nearest entry's chunk drops that entry
            // by proximity. The basic finder's answer then changes too.
            VeinMarkerSavedData.get(overworld).markVein(new ChunkPos((nearest.x() >> 4) + 1, nearest.z() >> 4), id("coal"));
            assertNotEquals(basic, use(BASIC_VEIN_FINDER.get()));
            use(ADVANCED_VEIN_FINDER.get());
            assertFalse(listed().stream().anyMatch(v -> v.x() == nearest.x() && v.z() == nearest.z()));
            // With proximity at 1 the list holds 12 entries at 12 distinct spots, even though 26
            // twin definitions are loaded.
            PROXIMITY_RADIUS.set(1);
            use(ADVANCED_VEIN_FINDER.get());
            veins = listed();
            assertEquals(12, veins.size());
            assertEquals(12, veins.stream().map(v -> v.x() + "," + v.z()).distinct().count());
        } finally {
            ZONE_END_ENABLED.set(false);
            ZONES_END.set(List.of());
            ZONE_ENABLED.set(false);
            ZONES.set(List.of());
            PROXIMITY_RADIUS.set(200);
            host.mc.setScreen(null);
            new VeinDefinitionLoader().onResourceManagerReload(ResourceManager.SERVER);
        }
    }
}
