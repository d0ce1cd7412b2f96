// Stand-in for Create's KineticBlock (stubs/): a block that takes rotation through its shaft faces.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.*;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlock extends Block {
    public KineticBlock(Properties properties) { super(properties); }

    public abstract Direction.Axis getRotationAxis(BlockState state);
    public abstract boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face);
}
