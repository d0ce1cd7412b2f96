// Stand-in for Create's SimpleCTBehaviour (stubs/): one connected texture on every face.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public record SimpleCTBehaviour(CTSpriteShiftEntry shift) implements ConnectedTextureBehaviour {
    @Override public CTSpriteShiftEntry getShift(BlockState state, Direction direction) { return shift; }
}
