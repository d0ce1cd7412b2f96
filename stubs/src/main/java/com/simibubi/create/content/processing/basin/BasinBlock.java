// Stand-in for Create's BasinBlock (stubs/): create:basin.
package com.simibubi.create.content.processing.basin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BasinBlock extends Block implements EntityBlock {
    public BasinBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BasinBlockEntity(pos, state); }
}
