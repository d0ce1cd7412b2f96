/*
 * Stores the position of the drill head controller that owns a dummy block, so code standing on
 * the dummy can find its head. The position is saved as one packed long and restored on load.
 */
package it.ramp.coestructure.drill;

import it.ramp.coestructure.RecreateCoreMod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Remembers which drill head controller placed this dummy.
 */
public class DrillHeadDummyBlockEntity extends BlockEntity {

    /**
     * Null until setControllerPos is called, and after loading a tag that has no "controller" key.
     */
    @Nullable
    private BlockPos controllerPos;

    public DrillHeadDummyBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.DRILL_HEAD_DUMMY_BE_TYPE.get(), pos, state);
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controllerPos;
    }

    public void setControllerPos(BlockPos pos) {
        // Stores an immutable copy, so a caller that goes on moving a mutable position cannot
        // shift the stored controller.
        controllerPos = pos.immutable();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Writes the key only when a controller is set, so an unset dummy reloads with null.
        if (controllerPos != null) tag.putLong("controller", controllerPos.asLong());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // BlockPos.asLong and BlockPos.of are inverses, so the saved controller position reloads
        // unchanged.
        controllerPos = tag.contains("controller") ? BlockPos.of(tag.getLong("controller")) : null;
    }
}
