package it.ramp.coestructure.drill;

import it.ramp.coestructure.RecreateCoreMod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Block entity for the drill output.
 * Searches the surrounding area for a DrillBearingBlockEntity and
 * exposes its output buffer.
 */
public class DrillOutputBlockEntity extends BlockEntity {

    public DrillOutputBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.DRILL_OUTPUT_BE_TYPE.get(), pos, state);
    }

    /**
     * Searches from this level up to 6 blocks above, up to 4 blocks sideways
     * (skipping this block's own column), to find the controller, then returns its output buffer.
     */
    @Nullable
    public IItemHandler getControllerInventory() {
        if (level == null) return null;
        // Checks 7 layers × 80 positions = 560 positions. The bearing found first in loop order,
        // lowest layer first, wins.
        for (int dy = 0; dy <= 6; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    // Skips this block's own column at every height.
                    if (dx == 0 && dz == 0) continue;
                    BlockEntity be = level.getBlockEntity(worldPosition.offset(dx, dy, dz));
                    if (be instanceof DrillBearingBlockEntity ctrl) {
                        return ctrl.getOutputBuffer();
                    }
                }
            }
        }
        return null;
    }
}
