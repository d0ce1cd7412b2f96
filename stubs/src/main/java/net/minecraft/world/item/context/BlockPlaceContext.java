// Stand-in for Minecraft's BlockPlaceContext (stubs/).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        replaceClicked = getLevel().getBlockState(super.getClickedPos()).canBeReplaced();
    }

    @Override public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace());
    }
    /**
     * Unlike the game, this stub ignores the held item here.
     */
    public boolean canPlace() { return getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
}
