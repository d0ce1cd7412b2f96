// Stand-in for Create's ControlledContraptionEntity (stubs/): holds a bearing's contraption, unmoving.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.bearing.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ControlledContraptionEntity extends Entity {
    private Contraption contraption;
    private Direction.Axis rotationAxis;
    private BlockPos controllerPos;
    private float angle;

    public ControlledContraptionEntity(EntityType<?> type, Level level) { super(type, level); }

    public static ControlledContraptionEntity create(Level level, BlockEntity controller, Contraption contraption) {
        ControlledContraptionEntity entity = new ControlledContraptionEntity(Create.CONTROLLED_CONTRAPTION, level);
        entity.contraption = contraption;
        entity.controllerPos = controller.getBlockPos();
        BlockPos anchor = contraption.getAnchor();
        entity.setPos(anchor.getX() + 0.5, anchor.getY(), anchor.getZ() + 0.5);
        return entity;
    }

    public Contraption getContraption() { return contraption; }
    public void setRotationAxis(Direction.Axis axis) { rotationAxis = axis; }
    public void setAngle(float angle) { this.angle = angle; }

    /** A loaded contraption attaches itself again to the bearing that controls it, once that is loaded. */
    @Override public void tick() {
        if (controllerPos != null && level().isLoaded(controllerPos)
            && level().getBlockEntity(controllerPos) instanceof MechanicalBearingBlockEntity bearing) bearing.attach(this, angle);
    }

    public void disassemble() {
        if (contraption != null) contraption.addBlocksToWorld(level());
        discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag saved = tag.getCompound("Contraption");
        // This stub always rebuilds a bearing contraption, while Create reads the contraption's
        // type from the saved data and builds the matching class.
        contraption = new BearingContraption(false, Direction.valueOf(saved.getString("Facing")));
        contraption.readNBT(level(), saved);
        controllerPos = BlockPos.of(tag.getLong("Controller"));
        rotationAxis = Direction.Axis.valueOf(tag.getString("Axis"));
        angle = tag.getFloat("Angle");
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Contraption", contraption.writeNBT(level().registryAccess()));
        tag.putLong("Controller", controllerPos.asLong());
        tag.putString("Axis", rotationAxis.name());
        tag.putFloat("Angle", angle);
    }
}
