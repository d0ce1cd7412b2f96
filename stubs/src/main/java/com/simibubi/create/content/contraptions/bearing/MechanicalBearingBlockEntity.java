// Stand-in for Create's MechanicalBearingBlockEntity (stubs/).
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.contraptions.*;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class MechanicalBearingBlockEntity extends KineticBlockEntity {
    protected boolean assembleNextTick, running;
    protected float angle;
    protected ControlledContraptionEntity movedContraption;
    protected AssemblyException lastException;

    public MechanicalBearingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public boolean isRunning() { return running; }
    public float getInterpolatedAngle(float partialTicks) { return running ? angle + getSpeed() * 0.3f * partialTicks : angle; }

    @Override public void tick() {
        super.tick();
        if (level.isClientSide) return;
        if (assembleNextTick) {
            assembleNextTick = false;
            assemble();
        }
        if (running) angle = (angle + getSpeed() * 6 / 20) % 360;
        if (movedContraption != null) movedContraption.setAngle(angle);
    }

    /** The contraption this bearing moved, loaded again with its angle, runs on. */
    public void attach(ControlledContraptionEntity contraption, float angle) {
        if (movedContraption == contraption) return;
        movedContraption = contraption;
        running = true;
        this.angle = angle;
        sendData();
    }

    /** Gathers the glued structure in front and lifts it into a contraption; the bearing that extends this one does it. */
    protected abstract void assemble();

    public void disassemble() {
        if (movedContraption != null) movedContraption.disassemble();
        movedContraption = null;
        running = false;
        angle = 0;
        sendData();
    }

    /**
     * The body is empty here, while in Create this method re-applies a generating block entity's
     * speed to its network.
     */
    public void updateGeneratedRotation() {}

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putBoolean("Running", running);
        tag.putFloat("Angle", angle);
    }

    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        running = tag.getBoolean("Running");
        angle = tag.getFloat("Angle");
    }
}
