// Stand-in for Create's SuperGlueEntity (stubs/): a glued box of whole blocks.
package com.simibubi.create.content.contraptions.glue;

import com.simibubi.create.Create;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SuperGlueEntity extends Entity {
    private AABB box;

    public SuperGlueEntity(Level level, AABB box) {
        super(Create.SUPER_GLUE, level);
        this.box = box;
        setPos(box.minX, box.minY, box.minZ);
    }

    @Override public AABB getBoundingBox() { return box; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        ListTag from = tag.getList("From", Tag.TAG_DOUBLE), to = tag.getList("To", Tag.TAG_DOUBLE);
        box = new AABB(from.getDouble(0), from.getDouble(1), from.getDouble(2), to.getDouble(0), to.getDouble(1), to.getDouble(2));
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("From", newDoubleList(box.minX, box.minY, box.minZ));
        tag.put("To", newDoubleList(box.maxX, box.maxY, box.maxZ));
    }
}
