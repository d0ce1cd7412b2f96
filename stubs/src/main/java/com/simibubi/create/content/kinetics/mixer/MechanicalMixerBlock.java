// Stand-in for Create's MechanicalMixerBlock (stubs/): turns about Y, driven from above or a side.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;
import net.minecraft.core.*;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MechanicalMixerBlock extends KineticBlock implements IBE<MechanicalMixerBlockEntity> {
    public MechanicalMixerBlock(Properties properties) { super(properties); }

    @Override public Direction.Axis getRotationAxis(BlockState state) { return Direction.Axis.Y; }
    /**
     * Every face but down counts here; Create's mixer takes a shaft only from above.
     */
    @Override public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) { return face != Direction.DOWN; }
    @Override public Class<MechanicalMixerBlockEntity> getBlockEntityClass() { return MechanicalMixerBlockEntity.class; }
}
