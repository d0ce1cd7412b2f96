/*
 * Renders client frames on the shared host and checks what gets drawn: the antenna placement
 * ghost, the big drill head's tier textures, the connected-texture casing models, the press and
 * mixer Flywheel visuals compared with their renderers, and the meteor. frameNear is the common
 * probe. It renders one frame and keeps the draws whose camera-relative translation, shifted back
 * by the camera position, lies within two blocks of a position's X and Z. Each test claims its own
 * Hosted.area index, so a probe near one test's blocks picks up no other test's draws. The ghost
 * and meteor tests undo their world and held-item changes in finally blocks.
 */
package it.ramp.coestructure.client;

import static it.ramp.coestructure.RecreateCoreMod.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.base.RotatingInstance;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.foundation.block.connected.CTModel;
import com.simibubi.create.foundation.block.connected.SimpleCTBehaviour;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.drill.client.DrillSpriteShifts;
import it.ramp.coestructure.meteor.MeteorEntity;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource.Draw;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.GameHost;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Client frames through ClientModEvents' renderers, the ghost preview, the casing models and the visuals. */
class ClientRenderTest {

    /**
     * Draw poses are relative to this eye position, so adding it back gives world coordinates.
     */
    private static Vec3 cam() { return Hosted.host().mc.player.getEyePosition(); }

    /** One frame's draws within a block or so of the column of pos (test areas are far apart). */
    private static List<Draw> frameNear(BlockPos pos) {
        GameHost host = Hosted.host();
        host.renderFrame(0, 0);
        Vec3 cam = cam();
        // The pose's m30, m31 and m32 are its translation. Adding the camera and comparing with
        // pos within 2 in X and Z keeps the draws in that column at any height.
        return host.mc.renderBuffers().bufferSource().getDraws().stream()
            .filter(d -> Math.abs(d.pose().m30() + cam.x - pos.getX()) < 2 && Math.abs(d.pose().m32() + cam.z - pos.getZ()) < 2).toList();
    }

    /**
     * The lookup is on the test classpath, where the mod's assets resolve under
     * /assets/coestructure/.
     */
    private static boolean shipped(String path) { return ClientRenderTest.class.getResource("/assets/coestructure/" + path) != null; }

    /** Every file a GeckoLib draw names (model, texture, animation) is shipped. */
    private static void assertArtShipped(Draw draw) {
        // A draw's model string holds space-separated ids; each id's path must resolve to a
        // shipped file.
        for (String id : draw.model().split(" ")) assertTrue(shipped(ResourceLocation.parse(id).getPath()), id);
    }

    @Test
    void theAntennaGhostIsTranslucentOnAFreeSpotAndRedWhereItCannotSurvive() {
        GameHost host = Hosted.host();
        // The ghost would stand on the block above ground, three blocks east of the area's origin.
        BlockPos ground = Hosted.area(50).offset(3, -1, 0), ghost = ground.above();
        host.setHeldItem(new ItemStack(SIGNAL_BEACON_ITEM.get()));
        host.lookAt(ground, Direction.UP);
        List<Draw> free = frameNear(ghost);
        // A free spot gives exactly one draw, the ghost, translucent and with no overlay tint.
        assertEquals(1, free.size());
        assertEquals("entity_translucent_cull", free.get(0).type().name());
        assertEquals(OverlayTexture.NO_OVERLAY, free.get(0).overlay());
        // The ghost's base must sit at the ghost block's world Y, within 0.001.
        assertEquals(ghost.getY(), free.get(0).pose().m31() + cam().y, 1e-3);
        assertArtShipped(free.get(0));
        // A stone block four above the ghost spot blocks it; the ghost is still drawn, but with
        // the overlay packed from (0, 0), the red tint.
        Hosted.overworld().setBlock(ghost.above(4), Blocks.STONE.defaultBlockState(), 3);
        try {
            List<Draw> blocked = frameNear(ghost);
            assertEquals("entity_translucent_cull", blocked.get(0).type().name());
            assertEquals(OverlayTexture.pack(0, 0), blocked.get(0).overlay());
            host.setHeldItem(new ItemStack(DRILL_CASING_ITEM.get()));
            // Holding a different item draws no ghost at all.
            assertEquals(List.of(), frameNear(ghost));
        } finally {
            // Restored even if an assertion fails, so later tests in this area see no stone and an
            // empty hand.
            Hosted.overworld().removeBlock(ghost.above(4), false);
            host.setHeldItem(ItemStack.EMPTY);
        }
    }

    @Test
    void aBigDrillHeadDrawsItsTiersTextureAndASmallOneNothing() {
        GameHost host = Hosted.host();
        ServerLevel level = Hosted.overworld();
        // The iron and diamond heads each get a full ring, and the small head gets none, so only
        // the first two should turn big.
        BlockPos origin = Hosted.area(51), iron = origin.offset(-5, 2, 0), diamond = origin.offset(5, 2, 0), small = origin.offset(0, 0, 5);
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                // The centre is left empty for the head; the eight blocks around it form the ring.
                if (dx == 0 && dz == 0) continue;
                level.setBlock(iron.offset(dx, 0, dz), Blocks.IRON_BLOCK.defaultBlockState(), 3);
                level.setBlock(diamond.offset(dx, 0, dz), Blocks.DIAMOND_BLOCK.defaultBlockState(), 3);
            }
        // Each ring head is placed by aiming at a ring block from the centre's side; the small
        // head goes on top of the block below its spot.
        host.place(new ItemStack(DRILL_HEAD_ITEM.get()), iron.relative(Direction.EAST), Direction.WEST);
        host.place(new ItemStack(DRILL_HEAD_ITEM.get()), diamond.relative(Direction.WEST), Direction.EAST);
        host.place(new ItemStack(DRILL_HEAD_ITEM.get()), small.below(), Direction.UP);
        assertTrue(level.getBlockState(small).is(DRILL_HEAD_BLOCK.get()));
        // Each tier gets exactly one draw, the big model with that tier's texture, and its
        // translation Y must be one above the head block.
        for (String tier : List.of("iron", "diamond")) {
            BlockPos head = tier.equals("iron") ? iron : diamond;
            List<Draw> draws = frameNear(head);
            assertEquals(1, draws.size(), tier);
            assertEquals("coestructure:geo/block/drill_head_big.geo.json coestructure:textures/block/drill_head_" + tier
                + ".png coestructure:animations/drill_head_big.animation.json", draws.get(0).model());
            assertEquals(head.getY() + 1, draws.get(0).pose().m31() + cam().y, 1e-3);
            assertArtShipped(draws.get(0));
        }
        // Netherite is not built here, so only its texture's presence is checked.
        assertTrue(shipped("textures/block/drill_head_netherite.png"));
        // A head without a ring stays small and draws nothing through the entity renderer.
        assertEquals(List.of(), frameNear(small));
    }

    @Test
    void everyCasingStateIsBakedAsAConnectedTextureModel() {
        Hosted.host();
        // Every casing state, whatever its properties, must be a CTModel wrapping the plain baked
        // model with the casing sprite shift.
        for (BlockState state : DRILL_CASING_BLOCK.get().getStateDefinition().getPossibleStates()) {
            CTModel model = (CTModel) BlockModelShaper.getBlockModel(state);
            assertEquals(new SimpleBakedModel(BlockModelShaper.stateToModelLocation(state)), model.wrapped());
            assertEquals(new SimpleCTBehaviour(DrillSpriteShifts.CASING), model.behaviour());
        }
        // The bearing must not be connected-texture, so the casing behaviour has not spread to
        // every drill block.
        assertFalse(BlockModelShaper.getBlockModel(DRILL_BEARING_BLOCK.get().defaultBlockState()) instanceof CTModel);
        // Both the unconnected and the connected casing sheets must be shipped.
        assertTrue(shipped("textures/" + DrillSpriteShifts.CASING.original().getPath() + ".png"));
        assertTrue(shipped("textures/" + DrillSpriteShifts.CASING.target().getPath() + ".png"));
    }

    @Test
    void thePressAndMixerVisualsLowerTheirHeadsAsTheRenderersDo() {
        GameHost host = Hosted.host();
        // Press and mixer stand eight blocks apart, far enough that frameNear keeps them separate.
        BlockPos origin = Hosted.area(52), press = origin.offset(-4, 2, 0), mixer = origin.offset(4, 2, 0);
        check(press, MECHANICAL_PRESS_BLOCK.get(), List.of("advanced_mechanical_press/head"));
        // The mixer's pole and head both move; its cogwheel is left out because it is not lowered.
        check(mixer, MECHANICAL_MIXER_BLOCK.get(), List.of("advanced_mixer/pole", "advanced_mixer/head"));
    }

    @Test
    void theMixerVisualsHeadTurnsAsFarAsTheRenderersHead() {
        GameHost host = Hosted.host();
        BlockPos pos = Hosted.area(53).offset(0, 2, 0);
        Hosted.overworld().setBlock(pos, MECHANICAL_MIXER_BLOCK.get().defaultBlockState(), 3);
        // turn must report success before a visual is made from the spinning mixer.
        assertTrue(host.turn(pos, Direction.UP, 32, 1e6f));
        VisualizationContext ctx = new VisualizationContext();
        SimpleBlockEntityVisualizer.createVisual(ctx, host.mc.level.getBlockEntity(pos), 0f);
        // The head is picked by model name from the instances the visual created.
        RotatingInstance head = (RotatingInstance) ctx.created().stream()
            .filter(c -> c.model().name().equals("coestructure:block/advanced_mixer/head")).findFirst().orElseThrow().instance();
        double before = headDegrees(pos);
        host.tick(10);
        // A rotating instance turns by its speed x 0.3 degrees a tick.
        assertEquals(head.rotationalSpeed * 0.3 * 10, Math.IEEEremainder(headDegrees(pos) - before, 360), 1e-3);
    }

    /** The angle about Y of the mixer head the renderer drew in a new frame. */
    private static double headDegrees(BlockPos pos) {
        Matrix4f m = frameNear(pos).stream().filter(d -> d.model().equals("coestructure:block/advanced_mixer/head")).findFirst().orElseThrow().pose();
        // For a turn about Y, m00 is the cosine and m20 the sine, so atan2 gives the angle; a
        // uniform scale cancels out.
        return Math.toDegrees(Math.atan2(m.m20(), m.m00()));
    }

    @Test
    void theMeteorIsDrawnAsATwoBlockFullBrightBlockWhereItFlies() {
        GameHost host = Hosted.host();
        BlockPos o = Hosted.area(54);
        MeteorEntity meteor = new MeteorEntity(METEOR_ENTITY_TYPE.get(), Hosted.overworld());
        meteor.setPos(o.getX() + 0.5, 100, o.getZ() + 0.5);
        // The target lies 40 blocks east, so the meteor's X grows as it flies.
        meteor.setTarget(o.getX() + 40, 64, o.getZ(), 20);
        Hosted.overworld().addFreshEntity(meteor);
        try {
            // One frame is checked per tick until the meteor has moved five blocks east.
            for (double x = meteor.getX(); meteor.getX() < x + 5; host.tick(1)) {
                host.renderFrame(0, 0);
                Vec3 corner = meteor.position().add(-1, 0, -1).subtract(cam());
                // 0xF000F0 is full-bright light, m00 of 2 is the renderer's scale, and the
                // translation must be the meteor's position moved by (-1, 0, -1), relative to the
                // camera.
                assertTrue(host.mc.renderBuffers().bufferSource().getDraws().stream().anyMatch(d -> d.model().equals("minecraft:blackstone#")
                    && d.light() == 0xF000F0 && d.pose().m00() == 2 && corner.subtract(d.pose().m30(), d.pose().m31(), d.pose().m32()).length() < 1e-3));
            }
        } finally {
            // Discarded in finally so no meteor is left flying into later tests.
            meteor.discard();
        }
    }

    /** A visual made from the type's factory at rest, then one frame mid-stroke, matched against the renderer's frame. */
    private static void check(BlockPos pos, Block block, List<String> moving) {
        Hosted.overworld().setBlock(pos, block.defaultBlockState(), 3);
        // Press and mixer block entities are both BasinOperatingBlockEntity, which is what lets
        // check set the running fields.
        BasinOperatingBlockEntity be = (BasinOperatingBlockEntity) Hosted.host().mc.level.getBlockEntity(pos);
        VisualizationContext ctx = new VisualizationContext();
        // The visual is first made at rest, so only the beginFrame below can lower the parts.
        AbstractBlockEntityVisual<?> visual = SimpleBlockEntityVisualizer.createVisual(ctx, be, 0f);
        be.running = true;
        // Giving prevRunningTicks the same value leaves nothing to blend at partial tick 0, so the
        // visual and the renderer both read the same stroke.
        be.runningTicks = be.prevRunningTicks = 30;
        ((SimpleDynamicVisual) visual).beginFrame(new DynamicVisual.Context(0f));
        List<Draw> draws = frameNear(pos);
        for (String part : moving) {
            String model = "coestructure:block/" + part;
            assertTrue(shipped("models/block/" + part + ".json"), part);
            Object instance = ctx.created().stream().filter(c -> c.model().name().equals(model)).findFirst().orElseThrow().instance();
            // The pole is an OrientedInstance and the head a RotatingInstance, and each holds its
            // Y in posY.
            float visualY = instance instanceof OrientedInstance o ? o.posY : ((RotatingInstance) instance).posY;
            double drawnY = draws.stream().filter(d -> d.model().equals(model)).findFirst().orElseThrow().pose().m31() + cam().y;
            // Each moving part must be at least 0.1 below the block, and must sit at the same Y as
            // the renderer's draw within 0.001.
            assertTrue(visualY < pos.getY() - 0.1f, part);
            assertEquals(drawnY, visualY, 1e-3, part);
        }
        visual.delete();
        // Deleting the visual must mark every instance it created as deleted, not just the moving
        // ones.
        assertTrue(ctx.created().stream().allMatch(c -> ((AbstractInstance) c.instance()).deleted));
    }
}
