// Stand-in for Create's BasinBlockEntity (stubs/): an input and an output inventory.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.Create;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BasinBlockEntity extends BlockEntity {
    /**
     * Holds item slots only, while Create's basin also keeps input and output fluid tanks.
     */
    private final ItemStackHandler input = new ItemStackHandler(9), output = new ItemStackHandler(9);

    public BasinBlockEntity(BlockPos pos, BlockState state) { super(Create.BASIN_BE, pos, state); }

    public ItemStackHandler getInputInventory() { return input; }
    public ItemStackHandler getOutputInventory() { return output; }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("InputItems", input.serializeNBT(registries));
        tag.put("OutputItems", output.serializeNBT(registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        input.deserializeNBT(registries, tag.getCompound("InputItems"));
        output.deserializeNBT(registries, tag.getCompound("OutputItems"));
    }
}
