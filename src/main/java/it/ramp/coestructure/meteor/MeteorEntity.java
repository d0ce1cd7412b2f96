/*
 * Drives a falling meteor on the server: each tick it moves in a straight line toward the centre
 * of a target block, sends flame, smoke and lava particles to every player and a periodic sound.
 * Its pace is set by setTarget and then, each tick, retimed against the MeteorSavedData pending
 * impact with the same target x and z. Within 2 blocks of the target it calls
 * MeteorImpactHandler.handleImpact, removes that pending record and discards itself. setTarget
 * reads the current position, so the entity must already be placed at its start, and setImpactData
 * must supply the vein id or no impact happens.
 */
package it.ramp.coestructure.meteor;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Entità non-fisica che emula un meteorite in caduta.
 * Non usa gravità — si muove verso il target usando posizione assoluta.
 * Al contatto col target lancia MeteorImpactHandler.handleImpact.
 */
public class MeteorEntity extends Entity {

    /**
     * Target, surface height and speed are synched entity data, while the vein id and crater
     * radius below are kept only on the server.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_X =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_TARGET_Z =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_SURFACE_Y =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Float> DATA_SPEED =
            SynchedEntityData.defineId(MeteorEntity.class, EntityDataSerializers.FLOAT);

    /**
     * While this stays empty, reaching the target discards the meteor with no impact.
     */
    private String pendingVeinId = "";
    /**
     * Used when setImpactData is never called.
     */
    private int pendingCraterRadius = 6;

    public MeteorEntity(EntityType<MeteorEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Speed is set so the straight-line trip takes about warningTicks ticks, with a floor of 1
     * block per tick. For example, 300 blocks over 100 ticks gives 3.0, while 300 blocks over 600
     * ticks gives 0.5, which is raised to 1.0. A warningTicks of 0 or less is treated as 1.
     */
    public void setTarget(int targetX, int surfaceY, int targetZ, int warningTicks) {
        entityData.set(DATA_TARGET_X, targetX);
        entityData.set(DATA_TARGET_Z, targetZ);
        entityData.set(DATA_SURFACE_Y, surfaceY);
        // The +0.5 aims at the block centre, matching the vector tick computes.
        double dx = (targetX + 0.5) - getX();
        double dy = (surfaceY + 0.5) - getY();
        double dz = (targetZ + 0.5) - getZ();
        double initialDist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        entityData.set(DATA_SPEED, (float) Math.max(1.0, initialDist / Math.max(1, warningTicks)));
    }

    public void setImpactData(String veinId, int craterRadius) {
        this.pendingVeinId = veinId;
        this.pendingCraterRadius = craterRadius;
    }

    public int getTargetX() { return entityData.get(DATA_TARGET_X); }
    public int getTargetZ() { return entityData.get(DATA_TARGET_Z); }

    /**
     * Defaults hold until setTarget or readAdditionalSaveData overwrite them.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_TARGET_X, 0);
        builder.define(DATA_TARGET_Z, 0);
        builder.define(DATA_SURFACE_Y, 64);
        builder.define(DATA_SPEED, 1.0f);
    }

    @Override
    public void tick() {
        super.tick();

        // The vector is computed on both sides, but only the server branch moves the entity.
        int targetX = entityData.get(DATA_TARGET_X);
        int targetZ = entityData.get(DATA_TARGET_Z);
        int surfaceY = entityData.get(DATA_SURFACE_Y);
        double dx = (targetX + 0.5) - getX();
        double dy = (surfaceY + 0.5) - getY();
        double dz = (targetZ + 0.5) - getZ();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (!level().isClientSide) {
            // An entity in an unloaded chunk is dropped without impact, leaving its pending record
            // in MeteorSavedData.
            if (!level().isLoaded(blockPosition())) { discard(); return; }

            ServerLevel serverLevel = (ServerLevel) level();
            long now = serverLevel.getGameTime();

            // Height above the surface over 200, clamped to 0.1–1, scales particle counts up as
            // the meteor descends. At 200 or more blocks up, the ratio is 1, giving 20 flames and
            // 10 smoke. At 40 blocks up, the ratio is 0.2, giving 100 flames capped to 60 and 50
            // smoke capped to 30.
            double heightRatio = Math.max(0.1, Math.min(1.0, (getY() - surfaceY) / 200.0));
            int flameCount = (int) Math.min(60, 20 / heightRatio);
            int smokeCount = (int) Math.min(30, 10 / heightRatio);
            // The true flag sends particles to each player regardless of distance.
            for (ServerPlayer sp : serverLevel.players()) {
                serverLevel.sendParticles(sp, ParticleTypes.FLAME,
                        true, getX(), getY(), getZ(), flameCount, 0.4, 0.4, 0.4, 0.05);
                serverLevel.sendParticles(sp, ParticleTypes.LARGE_SMOKE,
                        true, getX(), getY(), getZ(), smokeCount, 0.6, 0.6, 0.6, 0.02);
                serverLevel.sendParticles(sp, ParticleTypes.LAVA,
                        true, getX(), getY(), getZ(), 3, 0.2, 0.2, 0.2, 0.0);
            }

            // Plays once every 20 ticks with a random pitch of 0.5 to 0.8.
            if (tickCount % 20 == 0) {
                serverLevel.playSound(null, getX(), getY(), getZ(),
                        SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0f,
                        0.5f + (float) (Math.random() * 0.3f));
            }

            MeteorSavedData savedData = MeteorSavedData.get(serverLevel);

            // Matched only by target x and z; the first match wins.
            MeteorSavedData.PendingImpact pendingImpact = savedData.getPendingImpacts().stream()
                    .filter(p -> p.x() == targetX && p.z() == targetZ)
                    .findFirst()
                    .orElse(null);

            float speed = entityData.get(DATA_SPEED);
            // Arrival is aimed 400 ticks before scheduledTime. For example, at 150 blocks with
            // scheduledTime at now+700, 300 ticks remain, so the speed is 0.5. Once that moment
            // has passed, the synched speed is tripled. The result lives only for this tick.
            if (pendingImpact != null && dist > 2.0) {
                long impactTimeByData = pendingImpact.scheduledTime() - 400L;
                long ticksRemaining = impactTimeByData - now;
                speed = ticksRemaining > 0
                        ? (float) (dist / ticksRemaining)
                        : entityData.get(DATA_SPEED) * 3.0f;
            }

            // The impact fires only if the vein id parses and is non-empty, a pending record
            // exists, and the target chunk is loaded. In every case the meteor is then discarded,
            // and a record left unfired stays for MeteorManager.
            if (dist < 2.0) {
                ResourceLocation veinId = ResourceLocation.tryParse(pendingVeinId);
                if (veinId != null && !pendingVeinId.isEmpty() && pendingImpact != null) {
                    // The arithmetic shift floors to chunk coordinates, so a target x of -1 gives
                    // chunk -1.
                    boolean targetLoaded = serverLevel.getChunkSource().hasChunk(
                            targetX >> 4, targetZ >> 4);
                    if (targetLoaded) {
                        MeteorImpactHandler.handleImpact(serverLevel,
                                targetX, surfaceY, targetZ, veinId, pendingCraterRadius);
                        savedData.removePendingImpact(pendingImpact);
                    }
                }
                discard();
                return;
            }

            // dist is at least 2 here, so the division is defined. Each step moves speed blocks
            // along the unit vector to the target, but never past it.
            speed = (float) Math.min(speed, dist);
            setPos(getX() + (dx / dist) * speed,
                    getY() + (dy / dist) * speed,
                    getZ() + (dz / dist) * speed);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Keys match addAdditionalSaveData. Missing keys read as 0 or an empty string.
        entityData.set(DATA_TARGET_X, tag.getInt("TargetX"));
        entityData.set(DATA_TARGET_Z, tag.getInt("TargetZ"));
        entityData.set(DATA_SURFACE_Y, tag.getInt("SurfaceY"));
        entityData.set(DATA_SPEED, tag.getFloat("Speed"));
        pendingVeinId = tag.getString("VeinId");
        pendingCraterRadius = tag.getInt("CraterRadius");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("TargetX", entityData.get(DATA_TARGET_X));
        tag.putInt("TargetZ", entityData.get(DATA_TARGET_Z));
        tag.putInt("SurfaceY", entityData.get(DATA_SURFACE_Y));
        tag.putFloat("Speed", entityData.get(DATA_SPEED));
        tag.putString("VeinId", pendingVeinId);
        tag.putInt("CraterRadius", pendingCraterRadius);
    }

    /**
     * Meteors are left out of chunk saves, so the pending record in MeteorSavedData is what
     * outlives a reload.
     */
    @Override public boolean shouldBeSaved() { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }
}
