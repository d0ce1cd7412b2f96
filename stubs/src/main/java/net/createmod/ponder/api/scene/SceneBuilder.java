// Stand-in for Ponder's SceneBuilder (stubs/): each instruction is recorded as a step of the scene.
package net.createmod.ponder.api.scene;

import java.util.function.UnaryOperator;
import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Each instruction changes the scene at once and logs a text step; Ponder instead plays the
 * instructions out over ticks, with fades and waits.
 */
public class SceneBuilder {
    protected final PonderScene scene;
    private final WorldInstructions world = new WorldInstructions();
    private final OverlayInstructions overlay = new OverlayInstructions();
    private final EffectInstructions effects = new EffectInstructions();

    public SceneBuilder(PonderScene scene) { this.scene = scene; }

    public PonderScene getScene() { return scene; }
    public WorldInstructions world() { return world; }
    public OverlayInstructions overlay() { return overlay; }
    public EffectInstructions effects() { return effects; }

    public void title(String id, String title) { scene.setTitle(id, title); }
    public void configureBasePlate(int xOffset, int zOffset, int size) { step("basePlate " + xOffset + " " + zOffset + " " + size); }
    public void scaleSceneView(float factor) { step("scale " + factor); }
    public void showBasePlate() { step("showBasePlate"); }
    public void idle(int ticks) { step("idle " + ticks); }
    public void markAsFinished() { step("finished"); }

    protected void step(String text) { scene.addStep(text); }
    protected static String at(BlockPos pos) { return pos.getX() + "," + pos.getY() + "," + pos.getZ(); }
    protected static String id(BlockState state) { return String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())); }

    public class WorldInstructions {
        /**
         * The spawnParticles argument is ignored by all three block instructions; in Ponder it
         * spawns block-breaking particles.
         */
        public void setBlocks(Selection selection, BlockState state, boolean spawnParticles) {
            selection.positions().forEach(p -> scene.setBlock(p, state));
            step("setBlocks " + selection.positions().size() + " " + id(state));
        }
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            scene.setBlock(pos, state);
            step("setBlock " + at(pos) + " " + id(state));
        }
        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> change, boolean spawnParticles) {
            BlockState state = change.apply(scene.getBlock(pos));
            scene.setBlock(pos, state);
            step("modifyBlock " + at(pos) + " " + id(state) + state.getValues());
        }
        /**
         * Visibility is not tracked here: Ponder fades the section in from this direction, while
         * this stub only logs it.
         */
        public void showSection(Selection selection, Direction fadeInDirection) {
            step("showSection " + selection.positions().size() + " " + fadeInDirection.getName());
        }
        public ElementLink<WorldSectionElement> makeSectionIndependent(Selection selection) {
            scene.getSections().add(new WorldSectionElement(selection));
            int n = scene.getSections().size() - 1;
            step("section #" + n + " " + selection.positions().size());
            return new ElementLink<>(n, scene.getSections().get(n));
        }
        public void configureCenterOfRotation(ElementLink<WorldSectionElement> link, Vec3 center) {
            link.element().centerOfRotation = center;
            step("rotationCenter #" + link.id() + " " + center);
        }
        /**
         * The whole turn is applied at once; Ponder spreads it over the given duration in ticks.
         */
        public void rotateSection(ElementLink<WorldSectionElement> link, double xRot, double yRot, double zRot, int duration) {
            link.element().rotation = link.element().rotation.add(xRot, yRot, zRot);
            step("rotateSection #" + link.id() + " " + xRot + " " + yRot + " " + zRot + " " + duration);
        }
    }

    public class OverlayInstructions {
        public TextBuilder showOutlineWithText(Selection selection, int duration) {
            step("outline " + selection.positions().size() + " " + duration);
            return new TextBuilder();
        }
        public TextBuilder showText(int duration) { return new TextBuilder(); }
        public ControlsBuilder showControls(Vec3 at, Pointing pointing, int duration) {
            step("controls " + pointing + " " + at + " " + duration);
            return new ControlsBuilder();
        }
    }

    public class TextBuilder {
        private PonderPalette color = PonderPalette.WHITE;

        public TextBuilder colored(PonderPalette palette) { color = palette; return this; }
        public TextBuilder attachKeyFrame() { step("keyframe"); return this; }
        /**
         * Ignored here; Ponder places the text box near its target.
         */
        public TextBuilder placeNearTarget() { return this; }
        public TextBuilder pointAt(Vec3 target) { return this; }
        public TextBuilder text(String text) { step("text " + color + ": " + scene.nextText()); return this; }
    }

    public class ControlsBuilder {
        public ControlsBuilder withItem(ItemStack stack) { step("controls item " + BuiltInRegistries.ITEM.getKey(stack.getItem())); return this; }
        public ControlsBuilder rightClick() { step("controls rightClick"); return this; }
    }

    public class EffectInstructions {
        public void indicateSuccess(BlockPos pos) { step("success " + at(pos)); }
    }
}
