// Stand-in for Create's ConnectedTextureBehaviour (stubs/).
package com.simibubi.create.foundation.block.connected;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface ConnectedTextureBehaviour {
    CTSpriteShiftEntry getShift(BlockState state, Direction direction);
}
