// Stand-in for Create's SuperGlueEntity (stubs/): a glued box of whole blocks.
package com.simibubi.create.content.contraptions.glue;

import com.simibubi.create.Create;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SuperGlueEntity extends Entity {
    private final AABB box;

    public SuperGlueEntity(Level level, AABB box) {
        super(Create.SUPER_GLUE, level);
        this.box = box;
        setPos(box.minX, box.minY, box.minZ);
    }

    @Override public AABB getBoundingBox() { return box; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
