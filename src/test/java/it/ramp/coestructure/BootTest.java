/*
 * Boots the shared test host and checks that loading registered every block, item, block entity
 * type, entity type, sound event and recipe type and serializer under the coestructure namespace.
 * It also checks the tools creative tab's contents and their order.
 */
package it.ramp.coestructure;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

class BootTest {

    /**
     * The order matters, because the final assertion compares this list with the tab's contents
     * entry by entry.
     */
    private static final List<String> TOOLS_TAB = List.of("advanced_vein_finder", "basic_vein_finder", "meteor_scanner",
            "signal_beacon", "cosmic_resonator", "astral_conductor", "drill_casing", "drill_bearing", "drill_head",
            "drill_fluid_input", "drill_output", "advanced_mechanical_press", "advanced_mixer");

    @Test
    void theLoaderRegistersEveryEntryUnderTheModsIds() {
        GameHost host = Hosted.host();
        // The block registry hands back air for an unknown id, so anything other than air proves
        // the block was registered.
        for (String block : List.of("signal_beacon", "cosmic_resonator", "astral_conductor", "drill_casing", "drill_bearing",
                "drill_head", "drill_head_dummy", "drill_fluid_input", "drill_output", "advanced_mechanical_press", "advanced_mixer")) {
            assertNotEquals(Blocks.AIR, BuiltInRegistries.BLOCK.get(id(block)), block);
        }
        // The item registry likewise gives air for an unknown id.
        for (String item : TOOLS_TAB) assertNotEquals(Items.AIR, BuiltInRegistries.ITEM.get(id(item)), item);
        // Block entity type ids do not all match block ids, since the press and mixer types are
        // named mechanical_press and mechanical_mixer; here a missing id must not come back as
        // null.
        for (String type : List.of("antenna", "drill_bearing", "drill_fluid_input", "drill_output", "drill_head",
                "drill_head_dummy", "mechanical_press", "mechanical_mixer")) {
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(type)), type);
        }
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("meteor")));
        assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id("drill_running")));
        assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id("advanced_press")));
        // Each recipe kind is checked for both a type and a serializer registered under the same
        // path.
        for (String type : List.of("pressing", "compacting", "mixing")) {
            assertNotNull(BuiltInRegistries.RECIPE_TYPE.get(id(type)), type);
            assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id(type)), type);
        }
        // The tab must list exactly the TOOLS_TAB items, in that order, with nothing else; an
        // added, missing or reordered item fails.
        assertEquals(TOOLS_TAB, host.creativeTabs.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream()
                .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList());
    }
}
