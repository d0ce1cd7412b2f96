/*
 * Gives each drill fluid hatch one FluidTank whose capacity in millibuckets comes from the config.
 * The same tank object is returned both as a tank and as a plain fluid handler, so whatever fills
 * it through pipes and whatever drains it see one shared state. Any change to the contents marks
 * the block entity dirty, and the contents are saved under the "tank" key and read back on load.
 */
package it.ramp.coestructure.drill;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Holds the drill's input fluid in one tank sized by the config; the tank is the fluid
 * capability on every side.
 */
public class DrillFluidInputBlockEntity extends BlockEntity {

    private final FluidTank fluidTank;

    public DrillFluidInputBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.DRILL_FLUID_INPUT_BE_TYPE.get(), pos, state);
        // The capacity is read once, here, so a changed config value only sizes tanks created
        // after the change.
        fluidTank = new FluidTank(RecreateCoreConfig.DRILL_FLUID_TANK_MB.get()) {
            @Override
            protected void onContentsChanged() {
                // Marks the block entity as changed so that a fill or a drain is written out with
                // the chunk instead of being lost on reload.
                setChanged();
            }
        };
    }

    public FluidTank getFluidTank() {
        return fluidTank;
    }

    /**
     * Returns the same object as getFluidTank, so fills and drains through either view act on one
     * tank.
     */
    public IFluidHandler getFluidHandler() {
        return fluidTank;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("tank", fluidTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing "tank" key gives an empty compound from getCompound.
        fluidTank.readFromNBT(registries, tag.getCompound("tank"));
    }
}
