package it.ramp.coestructure.drill;

import com.simibubi.create.content.contraptions.bearing.BearingBlock;
import com.simibubi.create.foundation.block.IBE;

import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Create bearing that drives the drill tower; its block entity is {@link DrillBearingBlockEntity}.
 */
public class DrillBearingBlock extends BearingBlock implements IBE<DrillBearingBlockEntity> {

    public DrillBearingBlock() {
        super(BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK).noOcclusion());
    }

    /**
     * A right-click with an empty hand starts an idle drill (assembly waits for a valid structure)
     * and stops a running one.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof DrillBearingBlockEntity be) {
            if (be.isRunning()) be.disassemble();
            else be.triggerAssemble();
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Removing the bearing removes its drill, so its chunk is no longer kept forced; a change of
     * state only is not a removal.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level instanceof ServerLevel sl && !state.is(newState.getBlock())) {
            DrillChunkForceSavedData.get(sl).removeDrill(sl, new ChunkPos(pos), pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public Class<DrillBearingBlockEntity> getBlockEntityClass() {
        return DrillBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DrillBearingBlockEntity> getBlockEntityType() {
        return RecreateCoreMod.DRILL_BEARING_BE_TYPE.get();
    }
}
