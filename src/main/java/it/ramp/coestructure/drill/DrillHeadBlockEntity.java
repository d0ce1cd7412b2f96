package it.ramp.coestructure.drill;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Controller block entity for the Drill Head (generic).
 *
 * Behaviour:
 *  - Every 2 seconds, scans the eight block positions around itself on its own level
 *  - If all eight are the same block and match a tier in drill_tiers AND no tier is currently active,
 *    activates that tier, swaps the ring blocks for drill-head dummies (remembering the material),
 *    fills the free positions below with dummies and marks itself as a big drill via BIG=true
 *  - activeTierId is persisted in NBT so the state survives a world reload
 *  - The tier can only change after onDummyRemoved() or removeDummies() resets it to null
 *    (triggered by a wrench hit or a block break on a dummy)
 */
public class DrillHeadBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * GeckoLib animation cache for this block entity, created once and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Active tier ID (NBT-safe), or null when inactive. */
    @Nullable
    private String activeTierId = null;

    /** The material found in the ring when the dummies were placed, preserved for loot on removal. */
    @Nullable
    private Block hiddenMaterialBlock = null;

    /**
     * Not saved to NBT, so after a reload the first periodic scan comes 40 ticks after the first
     * tick.
     */
    private int lazyTickCounter = 0;

    public DrillHeadBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.DRILL_HEAD_BE_TYPE.get(), pos, state);
    }

    // -------------------------------------------------------------------------
    // Public state accessors
    // -------------------------------------------------------------------------

    /** True when no tier is currently assigned (i.e. the drill is empty/inactive). */
    public boolean isNone() {
        return activeTierId == null;
    }

    /** The active tier ID, or null when inactive. */
    @Nullable
    public String getTierName() {
        return activeTierId;
    }

    /** The material hidden inside the ring dummies, or null when no tier is active. */
    @Nullable
    public Block getHiddenMaterialBlock() {
        return hiddenMaterialBlock;
    }

    /**
     * Returns the drill bit id for the active tier,
     * or null if no tier is assigned.
     */
    @Nullable
    public ResourceLocation getTierBitId() {
        if (activeTierId == null) return null;
        // Example: tier "iron" gives coestructure:drill_tier_iron. The tier id must use only valid
        // resource path characters, or this call throws.
        return ResourceLocation.fromNamespaceAndPath("coestructure", "drill_tier_" + activeTierId);
    }

    // -------------------------------------------------------------------------
    // Lazy scan (every 2 s)
    // -------------------------------------------------------------------------

    /**
     * Server-side tick.
     * Attempts a tier scan every 40 ticks (2 seconds) if no tier is currently active.
     */
    public void tick() {
        if (level == null || level.isClientSide) return;
        // Pre-increment makes the 40th call reach 40, so a scan runs once every 40 ticks. The
        // counter keeps running while a tier is active.
        if (++lazyTickCounter < 40) return;
        lazyTickCounter = 0;
        // Already active – do nothing until the drill is reset
        if (activeTierId != null) return;
        // scanTier returns null when the ring does not match, and applyTier ignores null.
        applyTier(scanTier());
    }

    /**
     * Forces an immediate scan for the current tier, bypassing the 2-second timer.
     * Does nothing while a tier is active.
     */
    public void immediateRescan() {
        if (level == null || level.isClientSide) return;
        // The next periodic scan now comes a full 40 ticks after this one.
        lazyTickCounter = 0;
        if (activeTierId != null) return;
        applyTier(scanTier());
    }

    /**
     * Called by {@link DrillHeadDummyBlock#onRemove} when a dummy is broken.
     * Removes the remaining dummies, drops one copy of the hidden material for each
     * ring position, then resets state so the drill can be reassembled.
     */
    public void onDummyRemoved() {
        // With no tier there is nothing to return. This also makes the call a no-op after
        // removeDummies has already cleared the tier.
        if (activeTierId == null) return;
        // Returns null on the client, so drops only happen on the server.
        Block mat = removeDummies();
        // Return one material block per ring position.
        if (mat != null && level != null) {
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    // Eight items in total, each dropped at its own ring position.
                    Block.popResource(level, worldPosition.offset(dx, 0, dz), new ItemStack(mat.asItem()));
                }
        }
        if (level != null) {
            setChanged();
            // Only syncs clients, with no neighbour updates.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            BlockState state = getBlockState();
            // BIG is cleared only after the dummies are gone. The block here must have the BIG
            // property, or getValue throws.
            if (state.getValue(DrillHeadBlock.BIG)) {
                level.setBlock(worldPosition, state.setValue(DrillHeadBlock.BIG, false), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Removes the 8 ring dummies and the 9 base dummies and clears the active tier (sets it to null).
     * Returns the {@link Block} that was hiding inside the dummies (for loot purposes),
     * or null if none was stored or this is not the server side.
     */
    @Nullable
    public Block removeDummies() {
        if (level == null || level.isClientSide) return null;
        // Captured before the reset below, which clears the field.
        Block mat = hiddenMaterialBlock;
        // Reset state BEFORE touching the dummy blocks so that each dummy's onRemove callback
        // finds a null tierId and becomes a no-op, preventing any recursive calls here.
        activeTierId = null;
        hiddenMaterialBlock = null;
        //Quiet all onRemove calls.
        DrillHeadDummyBlock.suppressNotification = true;
        // Level1 (controller level): remove 8 horizontal dummies.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos p = worldPosition.offset(dx, 0, dz);
                // Only dummies are removed, so a block that took a dummy's place is left alone.
                if (level.getBlockState(p).is(RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get()))
                    level.removeBlock(p, false);
            }
        //Level2 (below): remove 9 base dummies including the one at worldPosition.offset(0,-1,0)
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                // dx and dz both run from -1 to 1: 3 × 3 = 9 positions, including the one straight
                // under the controller.
                BlockPos p = worldPosition.offset(dx, -1, dz);
                if (level.getBlockState(p).is(RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get()))
                    level.removeBlock(p, false);
            }
        DrillHeadDummyBlock.suppressNotification = false;
        // Controller level: the BIG blockstate is not touched here.
        return mat;
    }

    // -------------------------------------------------------------------------
    // Applying tier - place dummies and big-drill blockstate.
    // -------------------------------------------------------------------------

    /**
     * Activates the given tier (if non-null and different from the active one).
     * Places the ring and base {@link DrillHeadDummyBlock}s, saves the ring material,
     * and switches the controller to the big model.
     */
    private void applyTier(@Nullable String detectedId) {
        // detectedId can be null (null-safe for any external caller).
        if (detectedId == null) return;
        // Do not re-activate if the id is the one already active
        if (Objects.equals(detectedId, activeTierId)) return;

        // Safety check: the nine positions below the controller must all be free (AIR) or
        // already contain DrillHeadDummyBlock (left over from a previous placement).
        // If any position has a real block, abort to avoid silently destroying it.
        if (!canPlaceDummies()) return;

        // Once this is non-null, tick and immediateRescan stop scanning until the drill is reset.
        activeTierId = detectedId;

        placeDummies();
        //clientside render for big drill
        setChanged();
        if (level != null) {
            // Syncs the new tierId to clients so the renderer can choose the tier texture.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
            BlockState current = getBlockState();
            // Skips the block update when BIG is already true.
            if (!current.getValue(DrillHeadBlock.BIG)) {
                level.setBlock(worldPosition, current.setValue(DrillHeadBlock.BIG, true), Block.UPDATE_ALL);
            }
        }
    }

    /** Returns true when all 9 base positions (Y=-1) are free of non-dummy blocks. */
    private boolean canPlaceDummies() {
        // Rule: every one of the 9 positions below must be air or a dummy.
        if (level == null) return false;
        //Base ring (Y=-1): 9positions (including center)
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                BlockState s = level.getBlockState(worldPosition.offset(dx, -1, dz));
                // Any other non-air block, fluids included, aborts activation.
                if (!s.isAir() && !s.is(RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get())) return false;
            }
        return true;
    }

    /**
     * Places 8 ring dummies at Y=0 (horizontal ±1) and 9 base dummies at Y=-1,
     * setting each dummy's controllerPos, and stores the original ring material.
     */
    private void placeDummies() {
        if (level == null || level.isClientSide) return;

        // scanTier required all eight ring blocks to be the same, so the first one found stands
        // for all of them.
        Block foundMaterial = null;

        //Level1 (controller level): place 8 horizontal dummies.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                BlockPos p = worldPosition.offset(dx, 0, dz);
                BlockState existing = level.getBlockState(p);
                // Ring positions that are air or already a dummy are left as they are.
                if (!existing.isAir() && !existing.is(RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get())) {
                    if (foundMaterial == null) foundMaterial = existing.getBlock();
                    // The material block is replaced without dropping. It survives only as
                    // hiddenMaterialBlock.
                    level.setBlock(p, RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                // Also re-points leftover dummies at this controller.
                setDummyController(p);
            }
        }
        // Save the ring material so onDummyRemoved can return it when one ring block breaks.
        hiddenMaterialBlock = foundMaterial;

        //Level2 (below): place 9 base dummies including the center one at worldPosition.offset(0,-1,0).
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos p = worldPosition.offset(dx, -1, dz);
                // Only air is filled. canPlaceDummies has already ruled out anything other than
                // air or a dummy.
                if (level.getBlockState(p).isAir())
                    level.setBlock(p, RecreateCoreMod.DRILL_HEAD_DUMMY_BLOCK.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                setDummyController(p);
            }
        }
    }

    /** Sets the controller pointer on the DrillHeadDummyBlockEntity at dummyPos to this controller. */
    private void setDummyController(BlockPos dummyPos) {
        if (level == null) return;
        // Does nothing where no dummy stands, e.g. an air position in the ring.
        if (level.getBlockEntity(dummyPos) instanceof DrillHeadDummyBlockEntity dummy) {
            dummy.setControllerPos(worldPosition);
        }
    }

    // -------------------------------------------------------------------------
    // Scan logic
    // -------------------------------------------------------------------------

    /**
     * Scans the ring around the controller on its own level (8 horizontal neighbours).
     * Returns the tier ID of the first matching entry in {@code drill_tiers} if all
     * ring positions contain the same block; {@code null} otherwise.
     */
    @Nullable
    private String scanTier() {
        if (level == null) return null;
        Block required = null;
        // Scan only the 8 ring neighbours; skip the controller itself.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                // Air counts as a block too, so a ring of eight air blocks matches only if air is
                // configured as a tier.
                Block b = level.getBlockState(worldPosition.offset(dx, 0, dz)).getBlock();
                if (required == null) required = b;
                else if (b != required) return null;
            }
        if (required == null) return null;
        for (String entry : RecreateCoreConfig.DRILL_TIER_DEFINITIONS.get()) {
            // Entry format is "tierId:blockId", split at the first colon. Example:
            // "iron:minecraft:iron_block" gives tier "iron" and block "minecraft:iron_block".
            int colon = entry.indexOf(':');
            // Skips entries with an empty tier part or an empty block part.
            if (colon <= 0 || colon + 1 >= entry.length()) continue;
            String tierId = entry.substring(0, colon);
            String blockId = entry.substring(colon + 1);
            // getOptional has no default, so an unknown or unparsable id matches no ring, not even air.
            Block tierBlock = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.tryParse(blockId)).orElse(null);
            // Config order decides: the first entry whose block matches wins.
            if (tierBlock != null && tierBlock == required) return tierId;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Packet sync - send full state to the client so the renderer can read it.
    // -------------------------------------------------------------------------

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries the tag from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state, tierId and hiddenBlock included, which the renderer reads on
        // the client.
        return saveWithoutMetadata(registries);
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // A missing key on load means inactive.
        if (activeTierId != null)
            tag.putString("tierId", activeTierId);
        if (hiddenMaterialBlock != null) {
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(hiddenMaterialBlock);
            if (key != null) tag.putString("hiddenBlock", key.toString());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // "tierId" takes priority. The "tier" key is read otherwise: "NONE" means inactive, and
        // other values are lowercased, e.g. "IRON" becomes "iron".
        if (tag.contains("tierId")) {
            activeTierId = tag.getString("tierId");
        } else if (tag.contains("tier")) {
            String old = tag.getString("tier");
            activeTierId = old.equals("NONE") ? null : old.toLowerCase();
        } else {
            activeTierId = null;
        }
        if (tag.contains("hiddenBlock")) {
            ResourceLocation blockId = ResourceLocation.tryParse(tag.getString("hiddenBlock"));
            // Parsed back from the registry key written by saveAdditional.
            hiddenMaterialBlock = blockId != null ? BuiltInRegistries.BLOCK.get(blockId) : null;
        } else {
            hiddenMaterialBlock = null;
        }
    }

    // -------------------------------------------------------------------------
    // GeoBlockEntity
    // -------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
