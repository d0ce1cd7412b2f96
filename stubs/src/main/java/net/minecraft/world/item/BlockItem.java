// Stand-in for Minecraft's BlockItem (stubs/): places its block as the game does.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

    /** Places the block if it can survive there; a cancelled place event puts the old block back. */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState old = level.getBlockState(pos);
        BlockState state = block.getStateForPlacement(context);
        if (!context.canPlace() || state == null || !state.canSurvive(level, pos)) return InteractionResult.FAIL;
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // Neighbours hear of the new block only once the place event has let it stay.
        if (!level.setBlock(pos, state, 2)) return InteractionResult.FAIL;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos)).isCanceled()) {
            level.setBlock(pos, old, 2);
            return InteractionResult.FAIL;
        }
        level.updateNeighborsAt(pos, state.getBlock());
        if (context.getPlayer() == null || !context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }

}
