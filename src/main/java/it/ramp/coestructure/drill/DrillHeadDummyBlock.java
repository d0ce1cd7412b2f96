package it.ramp.coestructure.drill;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Helper block placed around and below the drill controller.
 * Invisible but solid; each instance holds a reference to the
 * DrillHeadBlockEntity controller so it can reset the tier when broken or wrenched.
 */
public class DrillHeadDummyBlock extends Block implements EntityBlock, IWrenchable {

    /**
     * Set to true during dummy-position iteration inside
     * {@link DrillHeadBlockEntity#removeDummies()} to suppress the recursive
     * notification that would otherwise reset the controller mid-ring-removal.
     */
    public static volatile boolean suppressNotification = false;

    /**
     * Copies iron block properties, such as hardness and sound. noOcclusion keeps neighbouring
     * faces drawn.
     */
    public DrillHeadDummyBlock() {
        // noLootTable: dummy blocks drop nothing themselves; the controller returns the hidden material.
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion().noLootTable());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn for the dummy itself. The controller's renderer draws the big model.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // A full cube, so the dummy can be targeted, wrenched and collided with.
        return Shapes.block();
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.block();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DrillHeadDummyBlockEntity(pos, state);
    }

    /**
     * Wrenching any dummy block dismantles the whole drill: it removes all dummies,
     * gives the player (or drops) eight of the hidden material plus the drill head itself,
     * and removes the controller.
     */
    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        // The client only reports success. All work happens on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        if (level.getBlockEntity(pos) instanceof DrillHeadDummyBlockEntity dummy) {
            BlockPos ctrlPos = dummy.getControllerPos();
            // A dummy with no controller position, or one pointing at no controller, does nothing
            // but still reports success.
            if (ctrlPos != null && level.getBlockEntity(ctrlPos) instanceof DrillHeadBlockEntity be) {
                // Return materials from the eight ring dummies.
                Block mat = be.removeDummies();
                if (mat != null) {
                    // Eight items, one per ring position.
                    for (int i = 0; i < 8; i++)
                        DrillHeadBlock.giveOrDrop(player, level, ctrlPos,
                                new ItemStack(mat.asItem()));
                }
                // Return the drill head itself.
                DrillHeadBlock.giveOrDrop(player, level, ctrlPos,
                        new ItemStack(
                                RecreateCoreMod.DRILL_HEAD_BLOCK.get().asItem()));
                // Remove the controller block while suppressDepth is raised.
                DrillHeadBlock.suppressDepth++;
                // suppressDepth is raised around this one call and lowered straight after, so it
                // returns to its earlier value.
                level.removeBlock(ctrlPos, false);
                DrillHeadBlock.suppressDepth--;
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * When a dummy is broken, notify the controller via the linked controller position.
     * The controller will remove the remaining dummies, return materials, and reset state.
     *
     * <p>Skipped silently when {@link #suppressNotification} is set, which happens during the
     * removal loops inside {@link DrillHeadBlockEntity#removeDummies()} to prevent recursion.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Skips changes that keep the same block, so only a real removal notifies the controller.
        if (!level.isClientSide && !state.is(newState.getBlock())
                && !suppressNotification) {
            if (level.getBlockEntity(pos) instanceof DrillHeadDummyBlockEntity dummy) {
                BlockPos ctrlPos = dummy.getControllerPos();
                if (ctrlPos != null && level.getBlockEntity(ctrlPos) instanceof DrillHeadBlockEntity controller) {
                    controller.onDummyRemoved();
                }
            }
        }
        // Called last because super removes this dummy's block entity, which is read above to find
        // the controller.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
