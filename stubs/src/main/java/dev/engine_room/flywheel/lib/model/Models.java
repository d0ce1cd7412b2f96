// Stand-in for Flywheel's Models (stubs/): models named after what they show.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.world.level.block.state.BlockState;

public final class Models {
    public static Model partial(PartialModel partial) { return partial.modelLocation()::toString; }
    public static Model block(BlockState state) { return BlockModelShaper.stateToModelLocation(state)::toString; }
}
