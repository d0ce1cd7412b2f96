/*
 * Registers the drill's output port as a block with iron-block properties whose behaviour is
 * creating a DrillOutputBlockEntity at each placed position; the item handling lives in that block
 * entity.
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
 * Output port of the drill; its block entity exposes the bearing's output buffer.
 */
public class DrillOutputBlock extends Block implements EntityBlock {

    public DrillOutputBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed port gets its own block entity.
        return new DrillOutputBlockEntity(pos, state);
    }
}
