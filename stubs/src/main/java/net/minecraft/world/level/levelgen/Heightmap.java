// Stand-in for Minecraft's Heightmap (stubs/): which blocks count for each height query.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    public enum Types {
        WORLD_SURFACE(s -> !s.isAir()),
        OCEAN_FLOOR(Heightmap::blocksMotion),
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.getFluidState().isEmpty()),
        /**
         * Tests the same as MOTION_BLOCKING; Minecraft's also leaves out leaves.
         */
        MOTION_BLOCKING_NO_LEAVES(s -> blocksMotion(s) || !s.getFluidState().isEmpty());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        public Predicate<BlockState> isOpaque() { return opaque; }
    }

    private static boolean blocksMotion(BlockState s) {
        return !s.isAir() && !s.canBeReplaced() && s.getFluidState().isEmpty();
    }
}
