// Stand-in for Catnip's CachedBuffers (stubs/): a fresh buffer for each model asked for.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class CachedBuffers {
    public static SuperByteBuffer block(BlockState state) { return new SuperByteBuffer(BlockModelShaper.stateToModelLocation(state).toString()); }

    public static SuperByteBuffer partial(PartialModel partial, BlockState state) { return new SuperByteBuffer(partial.modelLocation().toString()); }

    /** The partial model turned about the vertical axis to face the direction. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
        return partial(partial, state).rotateCentered((float) Math.toRadians(AngleHelper.horizontalAngle(facing)), Direction.UP);
    }
}
