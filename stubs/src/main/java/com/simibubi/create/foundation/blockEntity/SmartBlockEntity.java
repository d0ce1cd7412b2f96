// Stand-in for Create's SmartBlockEntity (stubs/).
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Behaviours here are never ticked, saved or synced, while Create's SmartBlockEntity does all
 * three through tick, write and read.
 */
public abstract class SmartBlockEntity extends BlockEntity {
    private List<BlockEntityBehaviour> behaviours;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    /**
     * Behaviours are gathered on the first tick here, not in the constructor as in Create.
     */
    public void tick() {
        if (behaviours == null) addBehaviours(behaviours = new ArrayList<>());
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { write(tag, registries, false); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, false); }
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    @Override public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, true); }
    @Override public void onDataPacket(ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) { read(packet.getTag(), registries, true); }

    public void sendData() {
        if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
    }
}
