package it.ramp.coestructure.meteor.antenna;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block entity for the Meteor antenna shared by all three tiers.
 *
 * <p>Extends Create's {@link KineticBlockEntity} so it integrates
 * with shaft networks (stress, RPM, speed controllers). It has exactly
 * one shaft connection at the bottom (Direction.DOWN).
 *
 * <p>While spinning, {@link #tick()} accumulates a normalized charge
 * proportional to the current RPM.
 */
public class AntennaBlockEntity extends KineticBlockEntity implements GeoBlockEntity {

    // -------------------------------------------------------------------------
    // GeckoLib animation
    // -------------------------------------------------------------------------

    /** Continuous spin loop — speed is scaled at runtime to match RPM. */
    private static final RawAnimation SPIN =
        RawAnimation.begin().thenLoop("animation.magnete.spin");

    /**
     * Each block entity instance keeps its own GeckoLib animation state.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // -------------------------------------------------------------------------
    // Charge state — persisted to NBT
    // -------------------------------------------------------------------------

    /**
     * Normalized charge in [0.0, 1.0].  Increases only while the antenna is
     * spinning (speed ≥ 0.01 RPM) and is cleared by {@link #resetCharge()}.
     */
    private float chargeProgress = 0f;

    public AntennaBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.ANTENNA_BLOCK_ENTITY_TYPE.get(), pos, state);
    }

    public float getChargeProgress() { return chargeProgress; }

    /** Resets charge to 0. */
    public void resetCharge() {
        this.chargeProgress = 0f;
        setChanged();
    }

    // -------------------------------------------------------------------------
    // Ticker
    // -------------------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // level is null until the block entity has been added to a world.
        if (level == null) return;
        // Charge and POWERED change only on the server. Clients receive them through block entity
        // and block state sync.
        if (!level.isClientSide) {
            updatePoweredState();
            tickCharge();
        }
    }

    /**
     * Accumulates charge proportionally to RPM.
     *
     * <p>Each tick grants {@code min(1, rpm / maxRpm) / (T_minutes * 1200)} charge,
     * i.e. {@code T_minutes} of continuous rotation at max RPM fills the bar.
     * {@code T_minutes} comes from {@link RecreateCoreConfig#getAntennaChargeMinutes}.
     */
    private void tickCharge() {
        float rpm = Math.abs(getSpeed());
        // Below 0.01 RPM no charge accrues. POWERED still turns on at any non-zero speed.
        if (rpm < 0.01f) return;

        AntennaType type = getAntennaType();
        // Null when the block at this position is no longer an antenna.
        if (type == null) return;

        int   maxRpm        = RecreateCoreConfig.getAntennaMaxRpm(type);
        // Example: 5 minutes gives 5 × 1200 = 6000 ticks to fill the bar at max RPM.
        int   chargeTicks   = RecreateCoreConfig.getAntennaChargeMinutes(type) * 1200; // 20 TPS × 60 s
        // Speeds above maxRpm give no extra charge. Example: maxRpm 128 at 64 RPM gives 0.5, so a
        // 5-minute tier takes 10 minutes to fill.
        float speedFraction = Math.min(1.0f, rpm / maxRpm);

        // Charge is clamped at 1.0. A zero chargeTicks makes the float division infinite, so the
        // bar fills on the first tick.
        chargeProgress = Math.min(1.0f, chargeProgress + speedFraction / chargeTicks);
        // Marks the entity dirty every charging tick so the progress is saved with the chunk.
        setChanged();
    }

    /** Charge gained per game tick at the current RPM (for UI display). */
    public float getChargeRatePerTick() {
        AntennaType type = getAntennaType();
        if (type == null) return 0f;
        float rpm = Math.abs(getSpeed());
        int   maxRpm      = RecreateCoreConfig.getAntennaMaxRpm(type);
        int   chargeTicks = RecreateCoreConfig.getAntennaChargeMinutes(type) * 1200;
        // Same formula as tickCharge but without the 0.01 RPM threshold. Very slow speeds
        // therefore show a small non-zero rate.
        return Math.min(1.0f, rpm / maxRpm) / chargeTicks;
    }

    /** Mirrors "is spinning" onto {@link AntennaBlock#POWERED} for visual feedback. */
    private void updatePoweredState() {
        BlockState state = getBlockState();
        if (!(state.getBlock() instanceof AntennaBlock)) return;
        boolean shouldBePowered = Math.abs(getSpeed()) > 0;
        // The state is written only when it differs. This avoids a block update and resync on
        // every tick.
        if (state.getValue(AntennaBlock.POWERED) != shouldBePowered) {
            level.setBlockAndUpdate(worldPosition,
                state.setValue(AntennaBlock.POWERED, shouldBePowered));
        }
    }

    // -------------------------------------------------------------------------
    // Stress
    // -------------------------------------------------------------------------

    /**
     * Returns stress per unit-of-RPM so that total stress = impactSU at maxRPM.
     * Create multiplies this by |speed| to get the final applied stress.
     */
    @Override
    public float calculateStressApplied() {
        AntennaType type = getAntennaType();
        if (type == null) return 0f;
        int maxRpm = RecreateCoreConfig.getAntennaMaxRpm(type);
        // The cast happens before dividing, so the result is not truncated. Example: an impact of
        // 256 at maxRpm 128 gives 2 SU per RPM, which is 256 SU at 128 RPM.
        this.lastStressApplied = (float) RecreateCoreConfig.getAntennaStressImpact(type) / maxRpm;
        return this.lastStressApplied;
    }

    // -------------------------------------------------------------------------
    // NBT persistence
    // -------------------------------------------------------------------------

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // The key must match the one in read().
        tag.putFloat("chargeProgress", chargeProgress);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing key reads as 0, so antennas saved before this field existed start empty.
        this.chargeProgress = tag.getFloat("chargeProgress");
    }

    // -------------------------------------------------------------------------
    // Behaviours
    // -------------------------------------------------------------------------

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // No extra behaviours required
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private AntennaType getAntennaType() {
        // Null when the block state here belongs to another block, so every caller must handle a
        // missing tier.
        if (getBlockState().getBlock() instanceof AntennaBlock ab) {
            return ab.getAntennaType();
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // GeckoLib
    // -------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0 makes the animation start and stop without blending.
        controllers.add(new AnimationController<>(this, "spin", 0, state -> {
            float rpm = Math.abs(getSpeed());
            // A stopped antenna halts the spin animation instead of looping it at speed 0.
            if (rpm <= 0) return PlayState.STOP;
            // Animation speed scales with RPM
            state.getController().setAnimationSpeed(rpm / 64.0);
            return state.setAndContinue(SPIN);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
