// Stand-in for Minecraft's Entity (stubs/).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final SynchedEntityData entityData;
    /**
     * Nothing here advances it, while in the game the base tick does.
     */
    public int tickCount;
    public boolean noPhysics;
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * Does nothing here, while the game's base tick handles fire, air and portals.
     */
    public void tick() {}
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public EntityType<?> getType() { return type; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return (int) Math.floor(position.x); }
    public int getBlockZ() { return (int) Math.floor(position.z); }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public AABB getBoundingBox() {
        double w = type.getWidth() / 2;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.getHeight(), getZ() + w);
    }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean shouldBeSaved() { return true; }

    /** Saves it under its type's id with its position and its own data, as its level does; false for one not kept. */
    public boolean save(CompoundTag tag) {
        // Only the id, Pos and subclass data are written here; the game also saves motion,
        // rotation, UUID and more.
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (removed || !shouldBeSaved() || id == null) return false;
        tag.putString("id", id.toString());
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        addAdditionalSaveData(tag);
        return true;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        readAdditionalSaveData(tag);
    }

    protected ListTag newDoubleList(double... numbers) {
        ListTag list = new ListTag();
        for (double d : numbers) list.add(DoubleTag.valueOf(d));
        return list;
    }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public void sendSystemMessage(Component message) {}
}
