/*
 * A plain block with no behavior of its own, built from a full copy of iron block properties.
 */
package it.ramp.coestructure.drill;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DrillCasingBlock extends Block {

    public DrillCasingBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK));
    }
}
