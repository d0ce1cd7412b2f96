// Stand-in for Create's KineticBlockEntity (stubs/): speed and stress.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity {
    protected float speed;
    protected float lastStressApplied;
    private KineticNetwork network;
    private boolean clientOverStressed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public float getSpeed() { return isOverStressed() ? 0 : speed; }
    public float getTheoreticalSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    /**
     * Always 0 here, and it also sets lastStressApplied to 0; Create takes the block's stress
     * impact from its configured stress values.
     */
    public float calculateStressApplied() { return lastStressApplied = 0; }

    public boolean hasNetwork() { return network != null; }
    public KineticNetwork getOrCreateNetwork() {
        if (network == null) new KineticNetwork(0).add(this);
        return network;
    }
    public void setNetwork(KineticNetwork network) { this.network = network; }
    public boolean isOverStressed() { return network != null ? network.isOverStressed() : clientOverStressed; }

    /**
     * Adds nothing and returns false in this stub, while Create adds the block's stress impact to
     * the goggle tooltip.
     */
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) { return false; }

    @Override public void setRemoved() {
        super.setRemoved();
        if (network != null) network.remove(this);
    }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
        if (clientPacket) tag.putBoolean("Overstressed", isOverStressed());
    }

    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.getFloat("Speed");
        if (clientPacket) clientOverStressed = tag.getBoolean("Overstressed");
    }
}
