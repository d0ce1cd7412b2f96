/*
 * Registers the drill's fluid hatch as a block with iron-block properties whose behaviour is
 * creating a DrillFluidInputBlockEntity wherever it is placed; the tank, its size and its saving
 * all live in that block entity.
 */
package it.ramp.coestructure.drill;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fluid hatch of the drill: pipes fill its tank, the bearing drains it.
 */
public class DrillFluidInputBlock extends Block implements EntityBlock {

    public DrillFluidInputBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed hatch gets its own block entity, and with it its own tank.
        return new DrillFluidInputBlockEntity(pos, state);
    }
}
