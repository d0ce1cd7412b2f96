/*
 * Checks the drill's ponder storyboard. Each of five drill blocks must map to exactly one
 * storyboard built on the drill/assembly schematic. Running that storyboard once then lets the
 * test check the scene's id, its title and its nine text steps against the lang file. It also
 * checks the keyframe count, the super glue control step, and the blocks the scene places.
 */
package it.ramp.coestructure.ponder;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.*;

import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillHeadBlock;
import java.util.List;
import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class DrillPonderTest {

    @Test
    void everyDrillBlockOpensTheAssemblyStoryboardOnItsSchematicWithItsTitleAndTextsFromTheLangFile() {
        Hosted.host();
        for (String block : List.of("drill_bearing", "drill_casing", "drill_head", "drill_fluid_input", "drill_output")) {
            // The second assertEquals argument names the block, so a failure shows which one lacks
            // or duplicates a storyboard.
            List<PonderIndex.StoryBoard> boards = PonderIndex.getStoryBoards(id(block));
            assertEquals(1, boards.size(), block);
            assertEquals(id("drill/assembly"), boards.get(0).schematic());
        }
        PonderScene scene = PonderIndex.getStoryBoards(id("drill_output")).get(0).run();
        assertEquals("drill_assembly", scene.getId());
        assertEquals("Assemblare il Drill", scene.getTitle());
        // Steps are recorded as strings, and text steps are the ones that start with "text ".
        List<String> texts = scene.getSteps().stream().filter(s -> s.startsWith("text ")).toList();
        assertEquals(9, texts.size());
        for (int i = 0; i < 9; i++)
            assertTrue(texts.get(i).endsWith(": " + Language.getInstance().getOrDefault("coestructure.ponder.drill_assembly.text_" + (i + 1))), texts.get(i));
        // Pinning part of the wording itself checks the lang values too, not just that the lookup
        // matches.
        assertTrue(texts.get(0).contains("1. Il Drill Bearing e' il controller del multiblocco"), texts.get(0));
        assertTrue(texts.get(8).contains("solleva l'intera struttura come un unico contraption rigido"), texts.get(8));
        assertEquals(8, scene.getSteps().stream().filter("keyframe"::equals).count());
        assertTrue(scene.getSteps().contains("controls item create:super_glue"));
        // Scene positions are schematic coordinates. At (1,1,3) sits the big drill head, with the
        // bearing five blocks above it.
        assertEquals(true, scene.getBlock(new BlockPos(1, 1, 3)).getValue(DrillHeadBlock.BIG));
        assertTrue(scene.getBlock(new BlockPos(1, 6, 3)).is(RecreateCoreMod.DRILL_BEARING_BLOCK.get()));
        // The schematic's 6x6 base plate, less the part the scene clears.
        assertTrue(scene.getBlock(new BlockPos(5, 0, 5)).is(Blocks.STONE));
        // (2,0,0) is air, part of the plate the scene clears.
        assertTrue(scene.getBlock(new BlockPos(2, 0, 0)).isAir());
        // Comparing block-state strings checks each block and its properties at once. The two
        // lists pair up by position in order.
        assertEquals(List.of("Block{create:brass_funnel}{facing=SOUTH, extracting=true}", "Block{create:mechanical_pump}{facing=SOUTH}",
            "Block{create:creative_fluid_tank}{shape=WINDOW, top=true, bottom=true}", "Block{create:cogwheel}{axis=Y}", "Block{create:cogwheel}{axis=Z}"),
            List.of(new BlockPos(1, 6, 5), new BlockPos(1, 6, 1), new BlockPos(1, 6, 0), new BlockPos(1, 7, 3), new BlockPos(1, 7, 1)).stream()
                .map(p -> scene.getBlock(p).toString()).toList());
    }
}
