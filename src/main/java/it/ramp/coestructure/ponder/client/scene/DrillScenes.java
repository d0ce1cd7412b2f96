/*
 * Scripts a client-side Ponder scene that shows how to build the drill multiblock and then spins
 * it. assembly clears the area and reveals the parts in stages: bearing, surrounding machinery,
 * casing column, small head, material ring, then iron and girder shells. It then swaps in dummy
 * blocks and the big head, glues everything, and rotates it as one section. ring8, edgeCells and
 * cornerCells select cells of the 3x3 layer around the column at x=1, z=3. blockState, item and
 * withProp look blocks and items up by string id and set properties by name, leaving a state
 * untouched when a property or value does not resolve.
 */
package it.ramp.coestructure.ponder.client.scene;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillHeadBlock;

import java.util.Optional;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Scena Ponder di costruzione del Drill.
 *
 * <p>Griglia locale usata negli script: {@code (x, y, z)} con x in {@code 0..2},
 * y in {@code 0..7} e z in {@code 0..5}.
 */
@OnlyIn(Dist.CLIENT)
public class DrillScenes {

    /**
     * Only static methods are used, so no instances are made.
     */
    private DrillScenes() {}

    /**
     * Steps are queued in call order; each idle adds that many ticks before the next step, and
     * each showOutlineWithText duration ends before its following idle does.
     */
    public static void assembly(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("drill_assembly", "Assemblare il Drill");
        scene.configureBasePlate(0, 0, 6);
        scene.scaleSceneView(0.85f);
        scene.showBasePlate();

        // The bearing sits at the top of the column facing down and the head at the bottom,
        // leaving y=2..5 for the four casings.
        BlockPos bearing = util.grid().at(1, 6, 3);
        BlockPos head = util.grid().at(1, 1, 3);

        // Svuota l'intera area della scena
        Selection sceneArea = util.select().fromTo(0, 0, 0, 2, 7, 5);
        // The last argument of setBlocks and setBlock is the particle flag: false here and in the
        // placements that follow, true only in step 8.
        scene.world().setBlocks(sceneArea, Blocks.AIR.defaultBlockState(), false);

        scene.idle(5);

        // 1. Solo il bearing
        scene.world().setBlock(bearing, RecreateCoreMod.DRILL_BEARING_BLOCK.get().defaultBlockState()
                .setValue(DirectionalKineticBlock.FACING, Direction.DOWN), false);
        // setBlock changes the scene world only; showSection then animates the cell in along
        // Direction.DOWN.
        scene.world().showSection(util.select().position(bearing), Direction.DOWN);
        scene.idle(10);
        // attachKeyFrame makes each numbered step a point the viewer can jump to on the timeline.
        scene.overlay().showOutlineWithText(util.select().position(bearing), 80)
                .colored(PonderPalette.WHITE)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(bearing))
                .text("1. Il Drill Bearing e' il controller del multiblocco: gestisce l'assemblaggio e la rotazione del drill");
        scene.idle(90);

        // 2. Casing ai lati del bearing
        Selection sides = util.select().position(0, 6, 3)
                .add(util.select().position(2, 6, 3))
                .add(util.select().position(0, 6, 2))
                .add(util.select().position(0, 6, 4))
                .add(util.select().position(2, 6, 2))
                .add(util.select().position(2, 6, 4));
        scene.world().setBlocks(sides, RecreateCoreMod.DRILL_CASING_BLOCK.get().defaultBlockState(), false);
        // Output, input e funnel che estrae dall'output
        scene.world().setBlock(util.grid().at(1, 6, 4), RecreateCoreMod.DRILL_OUTPUT_BLOCK.get().defaultBlockState(), false);
        scene.world().setBlock(util.grid().at(1, 6, 2), RecreateCoreMod.DRILL_FLUID_INPUT_BLOCK.get().defaultBlockState(), false);
        // The funnel at z=5 sits past the output, facing south and extracting; nested withProp
        // calls each wrap the previous state.
        scene.world().setBlock(util.grid().at(1, 6, 5),
                withProp(withProp(blockState("create:brass_funnel"), "facing", "south"), "extracting", "true"), false);
        // Pompa accanto all'input
        scene.world().setBlock(util.grid().at(1, 6, 1),
                withProp(blockState("create:mechanical_pump"), "facing", "south"), false);
        // Tank creativo accanto alla pompa
        scene.world().setBlock(util.grid().at(1, 6, 0),
                withProp(withProp(withProp(blockState("create:creative_fluid_tank"), "shape", "window"),
                        "top", "true"), "bottom", "true"), false);
        // Cogwheel sopra al bearing e sopra alla pompa
        scene.world().setBlock(util.grid().at(1, 7, 3), withProp(blockState("create:cogwheel"), "axis", "y"), false);
        scene.world().setBlock(util.grid().at(1, 7, 1), withProp(blockState("create:cogwheel"), "axis", "z"), false);

        // The whole y=6..7 slab, x 0..2 and z 0..5, is revealed at once; this covers everything
        // placed since step 1 plus the already shown bearing.
        Selection around = util.select().fromTo(0, 6, 0, 2, 7, 5);
        scene.world().showSection(around, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(around, 90)
                .colored(PonderPalette.INPUT)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(util.grid().at(1, 6, 5)))
                .text("2. Attorno al bearing: input e output, ciascuno col proprio tank/motore, e un funnel per estrarre gli item dall'output");
        scene.idle(100);

        // 3. Torre: 4 Drill Casing al centro (x=1, z=3) sotto al bearing, y=5..2
        for (int y = 5; y >= 2; y--) {
            scene.world().setBlock(util.grid().at(1, y, 3),
                    RecreateCoreMod.DRILL_CASING_BLOCK.get().defaultBlockState(), false);
        }
        Selection stack = util.select().fromTo(1, 2, 3, 1, 5, 3);
        scene.world().showSection(stack, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(stack, 80)
                .colored(PonderPalette.WHITE)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(util.grid().at(1, 5, 3)))
                .text("3. Al centro di ogni livello: un Drill Casing, per un totale di 4 sotto al bearing");
        scene.idle(90);

        // 4. Drill Head piccola in fondo alla torre
        scene.world().setBlock(head,
                RecreateCoreMod.DRILL_HEAD_BLOCK.get().defaultBlockState().setValue(DrillHeadBlock.BIG, false), false);
        scene.world().showSection(util.select().position(head), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showOutlineWithText(util.select().position(head), 80)
                .colored(PonderPalette.WHITE)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(head))
                .text("4. In fondo alla torre: la Drill Head, per ora ancora piccola");
        scene.idle(90);

        // 5. Anello di 8 blocchi di materiale attorno alla testa (qui Iron Block)
        Selection tier = ring8(util, 1);
        scene.world().setBlocks(tier, Blocks.IRON_BLOCK.defaultBlockState(), false);
        scene.world().showSection(tier, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(tier, 90)
                .colored(PonderPalette.OUTPUT)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(head))
                .text("5. Circonda la testa con 8 blocchi identici del materiale scelto (qui Iron Block, il tier base) per formare la testa grande");
        scene.idle(100);

        // 6. Industrial Iron Block sui 4 lati di ogni livello, y=5..2
        for (int y = 5; y >= 2; y--) {
            // Four layers with four edge cells each gives the 16 Industrial Iron Blocks named in
            // the text.
            scene.world().setBlocks(edgeCells(util, y), blockState("create:industrial_iron_block"), false);
        }
        // The same 16 cells are joined so they are revealed and outlined together.
        Selection rings = edgeCells(util, 5).add(edgeCells(util, 4)).add(edgeCells(util, 3)).add(edgeCells(util, 2));
        scene.world().showSection(rings, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(rings, 80)
                .colored(PonderPalette.BLUE)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(util.grid().at(0, 5, 3)))
                .text("6. Sui 4 lati di ogni livello: Industrial Iron Block, 16 in totale");
        scene.idle(90);

        // 7. Metal Girder verticali sui 4 angoli di ogni livello
        for (int y = 5; y >= 2; y--) {
            // The corner cells of each layer take the same girder state, again 4x4 = 16 blocks.
            scene.world().setBlocks(cornerCells(util, y), girderState(), false);
        }
        Selection girderStack = cornerCells(util, 5).add(cornerCells(util, 4)).add(cornerCells(util, 3)).add(cornerCells(util, 2));
        scene.world().showSection(girderStack, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(girderStack, 80)
                .colored(PonderPalette.RED)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(util.grid().at(0, 5, 2)))
                .text("7. Sugli angoli: Metal Girder verticali con lo stesso orientamento, 16 in totale");
        scene.idle(90);

        // 8. Il tier e il livello sotto alla testa diventano dummy, la testa diventa grande
        Selection below = util.select().fromTo(0, 0, 2, 2, 0, 4);
        // Passing true spawns particles, marking the conversion of the ring and the layer below
        // into dummy blocks.
        scene.world().setBlocks(tier, RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get().defaultBlockState(), true);
        scene.world().setBlocks(below, RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get().defaultBlockState(), true);
        // modifyBlock sets BIG on the existing head state and keeps its other properties.
        scene.world().modifyBlock(head, s -> s.setValue(DrillHeadBlock.BIG, true), true);
        scene.idle(30);

        // 9. Super Glue + rotazione: incolla la colonna sotto al bearing e poi fai ruotare l'intera struttura
        Selection tower = util.select().fromTo(0, 2, 2, 2, 5, 4);
        // allBlocks joins the 3x3 layers y=2..5, the head, the ring and the y=0 layer; the bearing
        // is left out and turns through rotateBearing instead.
        Selection allBlocks = tower
                .add(util.select().position(head))
                .add(tier)
                .add(below);
        scene.overlay().showText(80)
                .attachKeyFrame()
                .placeNearTarget()
                .pointAt(util.vector().topOf(util.grid().at(1, 5, 3)))
                .text("9. Infine, incolla tutta la colonna sotto al bearing con la Super Glue di Create: senza colla il bearing non solleva nulla");
        scene.idle(90);

        // Super Glue in mano + click col tasto destro sulla faccia WEST del bearing
        ItemStack superGlue = new ItemStack(item("create:super_glue"));
        // The glue click is shown on the bearing's west face with the glue item in hand.
        scene.overlay().showControls(util.vector().blockSurface(bearing, Direction.WEST), Pointing.LEFT, 100)
                .withItem(superGlue)
                .rightClick();

        // Glue effects run down the central column y=5..2 on bottom faces, then on the head's top
        // face, bridging the last casing to the head.
        for (int y = 5; y >= 2; y--) {
            scene.effects().superGlue(util.grid().at(1, y, 3), Direction.DOWN, true);
        }
        scene.effects().superGlue(head, Direction.UP, true);
        scene.effects().indicateSuccess(util.grid().at(1, 3, 3));

        scene.overlay().showOutlineWithText(allBlocks, 90)
                .colored(PonderPalette.GREEN)
                .placeNearTarget()
                .text("Una volta incollato tutto, il Drill Bearing solleva l'intera struttura come un unico contraption rigido");
        scene.idle(100);

        // Rendi indipendente l'intera colonna e fai ruotare struttura + bearing
        ElementLink<WorldSectionElement> contraption = scene.world().makeSectionIndependent(allBlocks);
        scene.world().configureCenterOfRotation(contraption, util.vector().centerOf(bearing));
        // click destro sul bearing
        scene.overlay().showControls(util.vector().blockSurface(bearing, Direction.WEST), Pointing.LEFT, 40)
                .rightClick();
        scene.idle(10);
        // The scene is marked finished before the final spin, so it counts as complete while the
        // rotation still plays.
        scene.markAsFinished();
        // 3 rotazioni complete (1080°) in 200 tick
        scene.world().rotateBearing(bearing, 1080, 200);
        scene.world().rotateSection(contraption, 0, 1080, 0, 200);
        scene.idle(200);
    }

    /** 8 celle attorno al centro (1,y,3) alla quota data. */
    private static Selection ring8(SceneBuildingUtil util, int y) {
        // The 3x3 layer at z 2..4 minus its centre (1,y,3) leaves the eight surrounding cells.
        return util.select().fromTo(0, y, 2, 2, y, 4)
                .substract(util.select().position(1, y, 3));
    }

    /** 4 celle laterali intorno al centro (1,y,3): nord, sud, est, ovest. */
    private static Selection edgeCells(SceneBuildingUtil util, int y) {
        // With cornerCells and the centre cell, these cover the whole 3x3 layer.
        return util.select().position(0, y, 3)
                .add(util.select().position(2, y, 3))
                .add(util.select().position(1, y, 2))
                .add(util.select().position(1, y, 4));
    }

    /** 4 celle d'angolo (x=0/2, z=2/4) alla quota data. */
    private static Selection cornerCells(SceneBuildingUtil util, int y) {
        return util.select().position(0, y, 2).add(util.select().position(0, y, 4))
                .add(util.select().position(2, y, 2)).add(util.select().position(2, y, 4));
    }

    /**
     * One girder state serves every corner: vertical axis, top and bottom set, no x or z links,
     * not waterlogged; each withProp returns a new state, so the result is reassigned.
     */
    private static BlockState girderState() {
        BlockState state = blockState("create:metal_girder");
        state = withProp(state, "axis", "y");
        state = withProp(state, "top", "true");
        state = withProp(state, "bottom", "true");
        state = withProp(state, "x", "false");
        state = withProp(state, "z", "false");
        state = withProp(state, "waterlogged", "false");
        return state;
    }

    private static BlockState blockState(String id) {
        // parse splits the id at the colon, so create:cogwheel gives namespace create and path
        // cogwheel.
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        return block.defaultBlockState();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    private static BlockState withProp(BlockState state, String propertyName, String value) {
        // Properties are found by name in the block's state definition; an unknown name returns
        // the state unchanged, so a misspelt name has no effect.
        Property<?> property = state.getBlock().getStateDefinition().getProperty(propertyName);
        if (property == null) {
            return state;
        }
        // getValue parses the text into the property's value type, such as south for a direction
        // or true for a boolean; unparseable text yields an empty Optional and the state stays
        // unchanged.
        Optional<?> parsed = property.getValue(value);
        return parsed.map(v -> setUnchecked(state, property, (Comparable<?>) v)).orElse(state);
    }

    /**
     * Raw types let a wildcard Property be paired with its parsed value for setValue; the value
     * came from that same property's parser, so the types agree.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BlockState setUnchecked(BlockState state, Property property, Comparable<?> value) {
        return state.setValue(property, value);
    }
}
