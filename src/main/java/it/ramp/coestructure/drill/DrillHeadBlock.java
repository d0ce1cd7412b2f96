package it.ramp.coestructure.drill;

import it.ramp.coestructure.RecreateCoreMod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Drill head controller block. Small on its own; BIG once a tier is active, when the
 * {@link DrillHeadBlockEntityRenderer} draws the big model over the ring and the layer below.
 */
public class DrillHeadBlock extends Block implements EntityBlock {

    public static final BooleanProperty BIG = BooleanProperty.create("big");

    /**
     * Raised while the head is moved or dismantled on purpose (assembly, disassembly, wrenching),
     * so that the head does not react to its own placement or removal.
     */
    public static int suppressDepth = 0;

    /** The big head spans the 3x3 ring and the 3x3 layer below it. */
    private static final VoxelShape BIG_SHAPE = Shapes.box(-1, -1, -1, 2, 1, 2);

    public DrillHeadBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion());
        registerDefaultState(stateDefinition.any().setValue(BIG, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BIG);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return state.getValue(BIG) ? BIG_SHAPE : Shapes.block();
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return state.getValue(BIG) ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DrillHeadBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide || type != RecreateCoreMod.DRILL_HEAD_BE_TYPE.get()) return null;
        return (lvl, pos, st, be) -> ((DrillHeadBlockEntity) be).tick();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // A newly placed head looks at its ring at once; a BIG change of the same head is not a
        // placement.
        if (!oldState.is(this) && suppressDepth == 0 && level.getBlockEntity(pos) instanceof DrillHeadBlockEntity head) {
            head.immediateRescan();
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   BlockPos neighborPos, boolean movedByPiston) {
        if (suppressDepth == 0 && level.getBlockEntity(pos) instanceof DrillHeadBlockEntity head) {
            head.immediateRescan();
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removing an active head takes its dummies away and gives back the hidden ring material.
        if (!level.isClientSide && !state.is(newState.getBlock()) && suppressDepth == 0
                && level.getBlockEntity(pos) instanceof DrillHeadBlockEntity head) {
            Block mat = head.removeDummies();
            if (mat != null) {
                for (int i = 0; i < 8; i++) Block.popResource(level, pos, new ItemStack(mat.asItem()));
            }
        }
        // Last, because super removes the block entity read above.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** Puts the stack into the player's inventory; what does not fit is dropped at pos. */
    public static void giveOrDrop(@Nullable Player player, Level level, BlockPos pos, ItemStack stack) {
        if (player == null || !player.getInventory().add(stack)) {
            Block.popResource(level, pos, stack);
        }
    }
}
