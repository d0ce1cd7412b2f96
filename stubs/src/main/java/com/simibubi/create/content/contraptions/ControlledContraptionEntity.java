// Stand-in for Create's ControlledContraptionEntity (stubs/): holds a bearing's contraption, unmoving.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.Create;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ControlledContraptionEntity extends Entity {
    private Contraption contraption;
    private Direction.Axis rotationAxis;

    public ControlledContraptionEntity(EntityType<?> type, Level level) { super(type, level); }

    public static ControlledContraptionEntity create(Level level, BlockEntity controller, Contraption contraption) {
        ControlledContraptionEntity entity = new ControlledContraptionEntity(Create.CONTROLLED_CONTRAPTION, level);
        entity.contraption = contraption;
        BlockPos anchor = contraption.getAnchor();
        entity.setPos(anchor.getX() + 0.5, anchor.getY(), anchor.getZ() + 0.5);
        return entity;
    }

    public Contraption getContraption() { return contraption; }
    public void setRotationAxis(Direction.Axis axis) { rotationAxis = axis; }

    public void disassemble() {
        if (contraption != null) contraption.addBlocksToWorld(level());
        discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
