/*
 * Runs a Create mechanical bearing as an ore drill. Every 40 server ticks it re-checks a
 * multiblock while unassembled, registers or removes chunk force loading when validity flips, and
 * copies vein and recipe fluid status into fields sent to clients for the goggle tooltip. While
 * assembled and turning, it picks the first recipe for the chunk's marked vein that fits the
 * cached drill tier. It adds the bearing's speed to a progress counter until a threshold is
 * reached, then drains fluids, rolls outputs into the output buffer and counts an extraction.
 * Stress comes from the active recipe, and client packets carry extra display fields and drive a
 * client sound callback.
 */
package it.ramp.coestructure.drill;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.contraptions.ControlledContraptionEntity;
import com.simibubi.create.content.contraptions.bearing.BearingBlock;
import com.simibubi.create.content.contraptions.bearing.BearingContraption;
import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.utility.CreateLang;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.nbt.VeinMarkerSavedData;
import it.ramp.coestructure.vein.VeinDefinition;
import it.ramp.coestructure.vein.VeinDefinitionLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DrillBearingBlockEntity extends MechanicalBearingBlockEntity {

	/**
	 * Receives every rolled output; whatever does not fit is dropped as an item entity at the
	 * bearing.
	 */
	private ItemStackHandler outputBuffer;
	/**
	 * Re-evaluated only while the bearing is not running; gates both triggerAssemble and the
	 * mining tick.
	 */
	private boolean structureValid = false;
	/**
	 * Set to 1 on a valid structure and 0 on any failure; a change counts as a structure change
	 * and resets the recipe state.
	 */
	private int structureRadius = 0;
	/**
	 * Sum of absolute speed per mining tick; reset to 0 when a cycle completes, the recipe
	 * changes, or the drill is invalid or stopped.
	 */
	private float miningProgress = 0f;
	/**
	 * Counts server ticks up to 40 for the slow validation and display sync.
	 */
	private int lazyTickCounter = 0;
	/** Last value pushed to the client sound notifier (client side only). */
	private boolean clientSoundActive = false;

	/**
	 * Client-side sound notifier callback.
	 */
	@FunctionalInterface
	public interface ClientSoundNotifier {
		/**
		 * Called from read on the client only when running && structureValid changes value.
		 */
		void notify(DrillBearingBlockEntity be, boolean isRunning);
	}
	/**
	 * Counts drilling ticks up to 15 between running sounds.
	 */
	private int effectTickCounter = 0;
	/**
	 * Static, so one notifier serves every drill; while null, read skips the sound notification.
	 */
	private static ClientSoundNotifier clientSoundNotifier = null;

	/**
	 * Replaces any notifier registered before.
	 */
	public static void registerClientSoundNotifier(ClientSoundNotifier n) {
		clientSoundNotifier = n;
	}
	/**
	 * Set by the mining tick when a recipe matches; cleared on disassembly, structure change or no
	 * match. calculateStressApplied reads it.
	 */
	@Nullable private ResourceLocation activeRecipeId = null;
	/**
	 * Set by validateStructure, and kept when a head exists but has no tier; used for drilling
	 * particles.
	 */
	@Nullable private BlockPos cachedHeadPos = null;
	@Nullable private String structureError = null;
	@Nullable private String syncedTierName = null;
	/**
	 * Tier used to match recipes; stored in NBT so it survives reloads without revalidation.
	 */
	@Nullable private ResourceLocation cachedTierIdForMining = null;
	@Nullable private ResourceLocation syncedFluidId = null;
	private int syncedFluidAmountMb = 0;
	/**
	 * Display-only fields below are written to NBT only for client packets.
	 */
	private int syncedFluidCurrentMb = 0; // current amount in the first non-empty fluid hatch (for display)
	private int syncedFluidStoredMb = 0;  // stored in the fluid hatch used by the displayed recipe
	private List<DrillRecipeDefinition.CatalystFluid> syncedCatalysts = List.of();
	// Vein status mirrored for Goggle display
	private boolean syncedVeinInfinite = true;
	/**
	 * The goggle prints a remaining count only when this is 0 or more.
	 */
	private int syncedVeinExtractionsRemaining = -1; // -1 = infinite / unknown
	private int syncedVeinMaxExtractions = 0;
	@Nullable private String syncedVeinDisplayName = null;

	public DrillBearingBlockEntity(BlockPos pos, BlockState state) {
		// The buffer must exist before read can deserialize into it.
		super(RecreateCoreMod.DRILL_BEARING_BE_TYPE.get(), pos, state);
		initBuffers();
	}

	private void initBuffers() {
		int slots = 9;
		// Any failure reading the config leaves the default of 9 slots.
		try { slots = RecreateCoreConfig.DRILL_OUTPUT_SLOTS.get(); } catch (Exception ignored) {}
		outputBuffer = new ItemStackHandler(slots) {
			// Marks the block entity dirty on every slot change so the buffer is saved.
			@Override protected void onContentsChanged(int slot) { setChanged(); }
		};
	}

	/**
	 * Returns the live handler, so inserts and extracts through it act on the drill's own buffer.
	 */
	public IItemHandler getOutputBuffer() { return outputBuffer; }
	public int getStructureRadius() { return structureRadius; }

	/** Returns the current drill bit tier ID, or null if no drill head present. */
	@Nullable
	private ResourceLocation getCurrentDrillTierId() {
		// Reads the tier live from the block entity at cachedHeadPos; returns null if there is no
		// cached position or the block there is not a drill head.
		if (level == null || cachedHeadPos == null) return null;
		BlockEntity be = level.getBlockEntity(cachedHeadPos);
		return be instanceof DrillHeadBlockEntity head ? head.getTierBitId() : null;
	}

	/**
	 * Requests assembly on the next tick, but only when the structure is valid.
	 */
	public void triggerAssemble() {
		// Does nothing on an invalid structure; otherwise sets the inherited flag the bearing acts
		// on during its tick.
		if (!structureValid) return;
		assembleNextTick = true;
		setChanged();
	}

	@Override
	public void disassemble() {
		// When running but the entity reference is lost, looks within 4 blocks of the block in
		// front of the bearing and takes the first bearing contraption found, so super.disassemble
		// has an entity to place back.
		if (running && movedContraption == null && level != null && !level.isClientSide) {
			BlockPos entityPos = worldPosition.relative(getBlockState().getValue(BearingBlock.FACING));
			for (ControlledContraptionEntity cce : level.getEntitiesOfClass(
					ControlledContraptionEntity.class, new AABB(entityPos).inflate(4))) {
				if (cce.getContraption() instanceof BearingContraption) {
					movedContraption = cce;
					break;
				}
			}
		}
		// Drill head updates are silenced while blocks are placed back. The depth counter allows
		// nesting, and finally restores both flags even if super throws.
		DrillHeadBlock.suppressDepth++;
		DrillHeadDummyBlock.suppressNotification = true;
		try {
			super.disassemble();
		} finally {
			DrillHeadDummyBlock.suppressNotification = false;
			DrillHeadBlock.suppressDepth--;
		}
		// Reset recipe state after disassembly
		if (activeRecipeId != null) {
			activeRecipeId = null;
			miningProgress = 0f;
			pushStressUpdate();
			setChanged();
			sendData();
		}
	}

	/**
	 * Server-side: assembles the contraption and spawns it directly, suppressing
	 * drill head notifications while the blocks are removed from the world.
	 */
	public void assemble() {
		if (level == null) return;

		// Bails out if the block here is no longer a bearing, since FACING is read next.
		if (!(level.getBlockState(worldPosition).getBlock() instanceof BearingBlock)) return;

		Direction facing = getBlockState().getValue(BearingBlock.FACING);
		BearingContraption contraption = new BearingContraption(false, facing);

		try {
			// A false result returns with no state change.
			if (!contraption.assemble(level, worldPosition))
				return;
		} catch (Exception e) {
			// hit limit or structural issue: silently skip
			lastException = null;
			sendData();
			return;
		}

		lastException = null;

		// Same suppression as in disassemble, here while the glued blocks are removed from the
		// world.
		DrillHeadBlock.suppressDepth++;
		DrillHeadDummyBlock.suppressNotification = true;
		try {
			contraption.removeBlocksFromWorld(level, BlockPos.ZERO);
		} finally {
			DrillHeadDummyBlock.suppressNotification = false;
			DrillHeadBlock.suppressDepth--;
		}
		// The entity sits on the block in front of the bearing and spins about the facing axis,
		// matching the anchor used in scanConnectedStructure.
		movedContraption = ControlledContraptionEntity.create(level, this, contraption);

		BlockPos targetPos = worldPosition.relative(facing);
		movedContraption.setPos(targetPos.getX(), targetPos.getY(), targetPos.getZ());

		movedContraption.setRotationAxis(facing.getAxis());
		level.addFreshEntity(movedContraption);
		AllSoundEvents.CONTRAPTION_ASSEMBLE.playOnServer(level, worldPosition);
		// Starts from angle 0, then updates generated rotation after syncing the running state.
		running = true;
		angle = 0;
		sendData();
		updateGeneratedRotation();
	}

	@Override
	public void tick() {
		// If movedContraption was lost but running is still true,
		// try to find the contraption entity in the world.
		if (!level.isClientSide && running && movedContraption == null) {
			// Same recovery search as in disassemble, run before super.tick so the bearing logic
			// sees the entity.
			BlockPos entityPos = worldPosition.relative(getBlockState().getValue(BearingBlock.FACING));
			for (ControlledContraptionEntity cce : level.getEntitiesOfClass(
					ControlledContraptionEntity.class, new AABB(entityPos).inflate(4))) {
				if (cce.getContraption() instanceof BearingContraption) {
					movedContraption = cce;
					break;
				}
			}
		}
		// Everything below runs only on the server.
		super.tick();
		if (level == null || level.isClientSide) return;

		// Lazy structure validation (every 40 ticks = 2s)
		lazyTickCounter++;
		// Example: with the counter at 39, this tick makes it 40, runs the slow block and resets
		// to 0.
		if (lazyTickCounter >= 40) {
			lazyTickCounter = 0;

			// Re-validate structure
			if (!running) {
				// Skipped while running, because assembly removed the glued blocks from the world
				// and a scan would fail.
				boolean wasValid = structureValid;
				String prevError = structureError;
				int prevRadius = structureRadius;
				structureValid = validateStructure();
				// Any change in validity, error text or radius drops the recipe, progress and
				// stress and resyncs.
				if (structureValid != wasValid || !Objects.equals(structureError, prevError) || prevRadius != structureRadius) {
					activeRecipeId = null;
					syncedFluidCurrentMb = 0;
					miningProgress = 0f;
					pushStressUpdate();
					setChanged();
					sendData();
					// Register / deregister chunk force loading when structure completes or breaks
					if (structureValid != wasValid && level instanceof ServerLevel sl) {
						// Force loading changes only on a validity flip, not when only the error
						// text changes.
						ChunkPos cp = new ChunkPos(worldPosition);
						if (structureValid)
							DrillChunkForceSavedData.get(sl).addDrill(sl, cp, worldPosition);
						else
							DrillChunkForceSavedData.get(sl).removeDrill(sl, cp, worldPosition);
					}
				}
			}

			// Detect any fluid hatch for the Goggle display (not conditioned on matching material).
			DrillFluidInputBlockEntity inputForDisplay = findFluidInputContaining(null);
			// A null fluid id returns the first non-empty hatch of any fluid; 0 when there is
			// none.
			int currentFluid = inputForDisplay != null ? inputForDisplay.getFluidTank().getFluidAmount() : 0;
			if (currentFluid != syncedFluidCurrentMb) {
				syncedFluidCurrentMb = currentFluid;
				sendData();
			}

			// Read vein status + display recipe from server-side data.
			// activeRecipeId is only set during drilling; during idle the recipe is inferred from the cached tier.
			if (level instanceof ServerLevel sl) {
				ChunkPos cp = new ChunkPos(worldPosition);
				VeinMarkerSavedData vmd = VeinMarkerSavedData.get(sl);

				ResourceLocation displayVeinId = vmd.getVeinRecipe(cp);

				// Vein sync
				{
					// Defaults for a chunk without a vein: infinite, unknown remaining, no name.
					boolean newInfinite = true;
					int newRemaining = -1;
					int newMax = 0;
					String newVeinName = null;
					if (displayVeinId != null) {
						VeinDefinition displayDef = VeinDefinitionLoader.get(displayVeinId);
						DrillSavedData dd = DrillSavedData.get(sl);
						boolean globalInf = RecreateCoreConfig.DRILL_INFINITE_VEINS.get();
						// Infinite if the global config says so or the chunk counts as infinite.
						// Otherwise remaining is clamped: max 100 with 120 extractions gives 0,
						// not -20.
						newInfinite = globalInf || dd.isEffectivelyInfinite(cp, displayDef);
						if (!newInfinite) {
							newMax = dd.getEffectiveMaxExtractions(cp, displayDef);
							newRemaining = Math.max(0, newMax - dd.getExtractionCount(cp));
						}
						// An unknown vein definition leaves the name null, so the goggle shows no
						// vein.
						if (displayDef != null) newVeinName = displayDef.displayName();
					}
					// Sends only when something changed, so idle drills do not resync every 40
					// ticks.
					if (newInfinite != syncedVeinInfinite || newRemaining != syncedVeinExtractionsRemaining
							|| newMax != syncedVeinMaxExtractions || !Objects.equals(newVeinName, syncedVeinDisplayName)) {
						syncedVeinInfinite = newInfinite;
						syncedVeinExtractionsRemaining = newRemaining;
						syncedVeinMaxExtractions = newMax;
						syncedVeinDisplayName = newVeinName;
						sendData();
					}
				}

				// Display recipe sync for the Goggle display
				{
					DrillRecipeDefinition displayRecipe;
					if (activeRecipeId != null) {
						// Actively drilling: use the current recipe directly
						displayRecipe = DrillRecipeLoader.get(activeRecipeId);
					} else if (displayVeinId != null) {
						// Idle: show the first matching recipe for the cached tier
						displayRecipe = findMatchingRecipe(displayVeinId, cachedTierIdForMining, false);
					} else {
						displayRecipe = null;
					}

					ResourceLocation newSyncedFluidId = displayRecipe != null ? displayRecipe.fluidId() : null;
					int newSyncedFluidAmountMb = displayRecipe != null ? displayRecipe.fluidAmountMb() : 0;

					// Stored amount comes from a hatch holding exactly the displayed fluid; 0 when
					// none matches.
					int newSyncedFluidStoredMb = 0;
					if (newSyncedFluidId != null) {
						DrillFluidInputBlockEntity fi = findFluidInputContaining(newSyncedFluidId);
						if (fi != null) newSyncedFluidStoredMb = fi.getFluidTank().getFluidAmount();
					}

					List<DrillRecipeDefinition.CatalystFluid> newSyncedCatalysts =
							displayRecipe != null ? displayRecipe.catalysts() : List.of();

					if (!Objects.equals(newSyncedFluidId, syncedFluidId)
							|| newSyncedFluidAmountMb != syncedFluidAmountMb
							|| newSyncedFluidStoredMb != syncedFluidStoredMb
							|| !newSyncedCatalysts.equals(syncedCatalysts)) {
						syncedFluidId = newSyncedFluidId;
						syncedFluidAmountMb = newSyncedFluidAmountMb;
						syncedFluidStoredMb = newSyncedFluidStoredMb;
						syncedCatalysts = newSyncedCatalysts;
						sendData();
					}
				}
			}
		}

		// ── Mining tick (only when assembled and rotating) ────────────────
		if (!structureValid || !running) {
			miningProgress = 0f;
			return;
		}

		// Only mine when rotated fast enough
		float speed = Math.abs(getSpeed());
		// Below 0.5 RPM nothing happens, but the progress made so far is kept.
		if (speed < 0.5f) return;

		// ── Drilling particles + sound ────────────────────────────────────
		if (level instanceof ServerLevel slEff) {
			// Smoke at the drill head every tick
			if (cachedHeadPos != null) {
				// Smoke just above the head and crit particles 3 blocks below it, sent every
				// drilling tick.
				slEff.sendParticles(ParticleTypes.LARGE_SMOKE,
					cachedHeadPos.getX() + 0.5, cachedHeadPos.getY() + 0.3, cachedHeadPos.getZ() + 0.5,
					6, 0.5, 0.1, 0.5, 0.04);
				// Rock spray below the head
				slEff.sendParticles(ParticleTypes.CRIT,
					cachedHeadPos.getX() + 0.5, cachedHeadPos.getY() - 3, cachedHeadPos.getZ() + 0.5,
					3, 0.15, 0.1, 0.15, 0.3);
			}
			// Sound every 15 ticks (~0.75 s)
			if (++effectTickCounter >= 15) {
				effectTickCounter = 0;
				slEff.playSound(null, worldPosition,
					RecreateCoreMod.DRILL_RUNNING.get(),
					SoundSource.BLOCKS, 0.8f, 1.0f);
			}
		}

		ChunkPos chunkPos = new ChunkPos(worldPosition);

		// Always true past the earlier client return; binds the typed level.
		if (!(level instanceof ServerLevel serverLevel)) return;
		VeinMarkerSavedData vmd = VeinMarkerSavedData.get(serverLevel);

		// Only mine chunks with a marked vein
		if (!vmd.hasVein(chunkPos)) return;

		// Chunks with no vein leave the recipe and progress untouched.
		ResourceLocation veinId = vmd.getVeinRecipe(chunkPos);
		if (veinId == null) return;

		// Find the first matching recipe for the cached tier (null tier = no drill head)
		// With the fluid check on, a recipe whose hatch is empty is skipped, so a later recipe
		// that needs no fluid can take over.
		DrillRecipeDefinition recipe = findMatchingRecipe(veinId, cachedTierIdForMining, true);
		// Losing a match clears the recipe once, which drops stress to zero.
		if (recipe == null) {
			if (activeRecipeId != null) {
				activeRecipeId = null;
				miningProgress = 0f;
				pushStressUpdate();
				sendData();
			}
			return;
		}

		// Recalculate stress whenever the recipe changes
		if (!recipe.id().equals(activeRecipeId)) {
			activeRecipeId = recipe.id();
			miningProgress = 0f;
			pushStressUpdate();
			sendData();
		}

		// Check extraction count vs. max before accepting new work
		VeinDefinition veinDef = VeinDefinitionLoader.get(veinId);
		boolean globalInfinite = RecreateCoreConfig.DRILL_INFINITE_VEINS.get();
		DrillSavedData drillData = DrillSavedData.get(serverLevel);
		boolean effectiveInfinite = globalInfinite || drillData.isEffectivelyInfinite(chunkPos, veinDef);
		int effectiveMax = drillData.getEffectiveMaxExtractions(chunkPos, veinDef);
		// A depleted finite vein disassembles the drill. Running is always true here, so this
		// always runs.
		if (!effectiveInfinite && drillData.isDepleted(chunkPos, effectiveMax)) {
			if (running) disassemble(); // disassemble when the vein is exhausted (finite mode only)
			return;
		}

		// Accumulate progress based on RPM
		int maxRpm = RecreateCoreConfig.DRILL_MAX_RPM.get();
		// One cycle takes ticksPerCycle ticks at max RPM. Example: 20 ticks and max 256 gives
		// 5120; at 128 RPM that takes 40 ticks.
		float threshold = (float) recipe.ticksPerCycle() * maxRpm;
		miningProgress += speed;
		if (miningProgress < threshold) return;
		// Reset before fluids are checked, so a cycle that stalls on fluid must build up a full
		// threshold again.
		miningProgress = 0f;

		// ── Extraction cycle ──────────────────────────────────────────────
		// Consume primary fluid (if required)
		if (recipe.fluidId() != null) {
			// Without a matching hatch or enough fluid, nothing is produced and the extraction
			// count is unchanged.
			DrillFluidInputBlockEntity primaryInput = findFluidInputContaining(recipe.fluidId());
			if (primaryInput == null) return; // no fluid, wait
			// Simulated first, like the catalysts, so a short hatch keeps its fluid.
			var drained = primaryInput.getFluidTank().drain(recipe.fluidAmountMb(), IFluidHandler.FluidAction.SIMULATE);
			// Example: 100 mB needed and 60 mB stored means the simulation returns 60, so nothing
			// is drained.
			if (drained.getAmount() < recipe.fluidAmountMb()) return; // insufficient fluid, stall
			primaryInput.getFluidTank().drain(recipe.fluidAmountMb(), IFluidHandler.FluidAction.EXECUTE);
		}

		// Attempt to consume catalysts; each successfully consumed catalyst multiplies final output probability.
		float catalystMult = 1.0f;
		// Catalysts are optional: a missing or short one is skipped. Example: multipliers 1.5 and
		// 2.0 give 3.0, so a 0.4 chance becomes min(1, 1.2) = 1.0.
		for (DrillRecipeDefinition.CatalystFluid cat : recipe.catalysts()) {
			DrillFluidInputBlockEntity catBlock = findFluidInputContaining(cat.fluidId());
			if (catBlock == null) continue;
			var simDrain = catBlock.getFluidTank().drain(cat.amountMb(), IFluidHandler.FluidAction.SIMULATE);
			if (simDrain.getAmount() < cat.amountMb()) continue;
			catBlock.getFluidTank().drain(cat.amountMb(), IFluidHandler.FluidAction.EXECUTE);
			catalystMult *= cat.chanceMultiplier();
		}

		// Roll outputs server-side (catalyst_mult applied to each item's base chance)
		for (DrillRecipeDefinition.DrillOutput output : recipe.outputs()) {
			float effectiveChance = Math.min(1.0f, output.chance() * catalystMult);
			// nextFloat is below 1, so an effective chance of 1 always passes.
			if (serverLevel.random.nextFloat() <= effectiveChance) {
				int count = output.count();
				Item item = BuiltInRegistries.ITEM.get(output.itemId());
				if (item == null) continue;
				ItemStack stack = new ItemStack(item, count);
				// Try to fill the output buffer; overflow is dropped into the world
				ItemStack remainder = ItemHandlerHelper.insertItemStacked(outputBuffer, stack, false);
				if (!remainder.isEmpty()) {
					serverLevel.addFreshEntity(new ItemEntity(serverLevel,
						worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5,
						remainder));
				}
			}
		}

		// Increment extraction count (only for finite veins)
		if (!effectiveInfinite) {
			// Counted once per completed cycle, even if no output roll passed.
			drillData.incrementExtractionCount(chunkPos);
		}

		setChanged();
		sendData();
	}

	/**
	 * Finds the first recipe for the given vein that matches the drill tier.
	 * @param requireFluidPresent if false, skips fluid-requirement check (used for display-only queries)
	 */
	@Nullable
	private DrillRecipeDefinition findMatchingRecipe(
			ResourceLocation veinId,
			@Nullable ResourceLocation tierId,
			boolean requireFluidPresent) {
		// Recipes are tried in the order the loader returns them, and the first fit wins. A recipe
		// without a drill bit fits any tier, including a null tier.
		for (DrillRecipeDefinition recipe : DrillRecipeLoader.getForVein(veinId)) {
			boolean tierMatches = recipe.drillBit() == null
					|| (tierId != null && tierId.equals(recipe.drillBit()));
			if (!tierMatches) continue;
			// Only checks that a hatch holding the fluid exists, not the amount. A hatch with 10
			// mB of a 100 mB recipe still matches, and the mining tick then stalls on the drain.
			if (recipe.fluidId() != null && requireFluidPresent) {
				DrillFluidInputBlockEntity input = findFluidInputContaining(recipe.fluidId());
				if (input == null || input.getFluidTank().getFluid().isEmpty()) continue;
			}
			return recipe;
		}
		return null;
	}

	// ── Structure validation ─────────────────────────────────────────────

	/**
	 * Validates the drill structure:
	 * 1. A DrillFluidInput and a DrillOutput must be horizontally adjacent to the bearing
	 * 2. At least 4 drill casings, 4 metal girders and 4 industrial iron blocks must be glued to the bearing
	 * 3. A drill head with a tier must be glued to the bearing
	 *
	 * On success the head position and tier are cached.
	 */
	private record StructureScanResult(int casings, int girders, int industrialIron,
			@Nullable DrillHeadBlockEntity head) {}

	/**
	 * Rules are checked in order; the first failure records its message, sets radius 0 and clears
	 * the cached head and tier, except that a tierless head keeps its position.
	 */
	private boolean validateStructure() {
		if (level == null) return false;

		// ── Rule 1: DrillFluidInput must be directly adjacent to bearing ──
		if (!hasFluidInputAdjacent()) {
			structureError = "missing fluid input (place beside bearing)";
			structureRadius = 0;
			cachedHeadPos = null; syncedTierName = null; cachedTierIdForMining = null;
			return false;
		}

		// ── Rule 2: DrillOutput must be directly adjacent to bearing ──
		if (findOutputBlockPos() == null) {
			structureError = "missing output block (place beside bearing)";
			structureRadius = 0;
			cachedHeadPos = null; syncedTierName = null; cachedTierIdForMining = null;
			return false;
		}

		// ── Rules 3/4: glued casings, girders, industrial iron and drill head ──
		StructureScanResult scan = scanConnectedStructure();
		// Each block type needs at least 4 in the scanned contraption; a failed scan reports 0
		// casings first.
		if (scan.casings() < 4) {
			structureError = "insufficient glued drill casings (need 4+, glued to bearing)";
			structureRadius = 0;
			cachedHeadPos = null; syncedTierName = null; cachedTierIdForMining = null;
			return false;
		}

		if (scan.girders() < 4) {
			structureError = "insufficient glued metal girders (need 4+, glued to bearing)";
			structureRadius = 0;
			cachedHeadPos = null; syncedTierName = null; cachedTierIdForMining = null;
			return false;
		}

		if (scan.industrialIron() < 4) {
			structureError = "insufficient glued industrial iron (need 4+, glued to bearing)";
			structureRadius = 0;
			cachedHeadPos = null; syncedTierName = null; cachedTierIdForMining = null;
			return false;
		}

		DrillHeadBlockEntity head = scan.head();
		if (head == null) {
			structureError = "drill head not glued to bearing (use Super Glue on the whole tower)";
			structureRadius = 0;
			cachedHeadPos = null;
			syncedTierName = null;
			cachedTierIdForMining = null;
			return false;
		}
		if (head.isNone()) {
			structureError = "no drill tier (place 8 material blocks around drill head)";
			structureRadius = 0;
			cachedHeadPos = head.getBlockPos();
			syncedTierName = null;
			cachedTierIdForMining = null;
			return false;
		}

		// Success caches the head position, tier name and tier id that the mining tick and goggle
		// use.
		structureError = null;
		structureRadius = 1;
		cachedHeadPos = head.getBlockPos();
		syncedTierName = head.getTierName();
		cachedTierIdForMining = head.getTierBitId();
		return true;
	}

	private boolean hasFluidInputAdjacent() {
		// Only the four horizontal neighbours count here, unlike findFluidInputContaining, which
		// also searches below.
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			if (level.getBlockState(worldPosition.relative(dir)).getBlock() instanceof DrillFluidInputBlock) {
				return true;
			}
		}
		return false;
	}

	@Nullable
	private BlockPos findOutputBlockPos() {
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			BlockPos p = worldPosition.relative(dir);
			// Returns the first output block in horizontal direction order.
			if (level.getBlockState(p).getBlock() instanceof DrillOutputBlock) return p;
		}
		return null;
	}

	private StructureScanResult scanConnectedStructure() {
		// Every failure returns zero counts, so validation reports missing casings.
		if (level == null) return new StructureScanResult(0, 0, 0, null);

		Direction facing = getBlockState().getValue(BearingBlock.FACING);
		BearingContraption contraption = new BearingContraption(false, facing);
		try {
			// A trial assembly that is never removed from the world. It only gathers the blocks
			// glued to the bearing.
			if (!contraption.assemble(level, worldPosition)) {
				return new StructureScanResult(0, 0, 0, null);
			}
		} catch (Exception ignored) {
			return new StructureScanResult(0, 0, 0, null);
		}

		// Create's girder and industrial iron blocks are looked up by id on each scan and compared
		// by identity.
		Block girder = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("create:metal_girder"));
		Block industrialIron = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("create:industrial_iron_block"));
		// Contraption positions are relative to the block in front of the bearing; adding this
		// anchor gives world positions.
		BlockPos anchor = worldPosition.relative(facing);
		int casings = 0;
		int girders = 0;
		int iron = 0;
		DrillHeadBlockEntity head = null;

		for (StructureTemplate.StructureBlockInfo info : contraption.getBlocks().values()) {
			Block block = info.state().getBlock();
			if (block instanceof DrillCasingBlock) {
				casings++;
				continue;
			}
			if (block == girder) {
				girders++;
				continue;
			}
			if (block == industrialIron) {
				iron++;
				continue;
			}
			// Only the first head with a drill head block entity is kept; later heads are ignored.
			if (block instanceof DrillHeadBlock && head == null) {
				BlockPos worldPos = info.pos().offset(anchor);
				if (level.getBlockEntity(worldPos) instanceof DrillHeadBlockEntity dhbe) {
					head = dhbe;
				}
			}
		}

		return new StructureScanResult(casings, girders, iron, head);
	}

	// ── Fluid input lookup ───────────────────────────────────────────────

	/**
	 * Searches the horizontally adjacent blocks, then a 9x9 area in the four layers below, for a fluid hatch.
	 * If fluidId is non-null, requires the hatch to contain exactly that fluid.
	 * If fluidId is null, returns the first non-empty hatch found (any fluid).
	 */
	@Nullable
	private DrillFluidInputBlockEntity findFluidInputContaining(@Nullable ResourceLocation fluidId) {
		// Horizontal neighbours come first, then layers 1 to 4 below in a 9x9 square around the
		// bearing's column.
		for (Direction dir : Direction.Plane.HORIZONTAL) {
			BlockEntity side = level.getBlockEntity(worldPosition.relative(dir));
			if (side instanceof DrillFluidInputBlockEntity fi) {
				if (matchesFluid(fi, fluidId)) return fi;
			}
		}
		for (int dy = -1; dy >= -4; dy--) {
			for (int dx = -4; dx <= 4; dx++) {
				for (int dz = -4; dz <= 4; dz++) {
					// Skips the column directly below the bearing, leaving 80 positions per layer
					// and 320 in all.
					if (dx == 0 && dz == 0) continue;
					BlockEntity be = level.getBlockEntity(worldPosition.offset(dx, dy, dz));
					if (be instanceof DrillFluidInputBlockEntity fi) {
						if (matchesFluid(fi, fluidId)) return fi;
					}
				}
			}
		}
		return null;
	}

	private boolean matchesFluid(DrillFluidInputBlockEntity fi, @Nullable ResourceLocation fluidId) {
		// An empty tank never matches, even for a null fluid id.
		if (fi.getFluidTank().getFluid().isEmpty()) return false;
		if (fluidId == null) return true;
		// Compares the registry key of the stored fluid with the requested id.
		ResourceLocation id = BuiltInRegistries.FLUID.getKey(fi.getFluidTank().getFluid().getFluid());
		return fluidId.equals(id);
	}

	// ── Stress ───────────────────────────────────────────────────────────

	@Override
	public float calculateStressApplied() {
		// Impact per RPM, which Create's network scales by speed. Example: stressImpact 512 with
		// max 256 gives 2, so 512 stress units at 256 RPM; no recipe gives 0.
		if (activeRecipeId == null) { lastStressApplied = 0f; return 0f; }
		DrillRecipeDefinition recipe = DrillRecipeLoader.get(activeRecipeId);
		if (recipe == null) { lastStressApplied = 0f; return 0f; }
		float impact = (float) recipe.stressImpact() / RecreateCoreConfig.DRILL_MAX_RPM.get();
		lastStressApplied = impact;
		return impact;
	}

	private void pushStressUpdate() {
		// Without a kinetic network there is nothing to update.
		if (hasNetwork()) {
			getOrCreateNetwork().updateStressFor(this, calculateStressApplied());
		}
	}

	// ── Goggle ───────────────────────────────────────────────────────────

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
		// Status lines are added after the inherited bearing lines; the method always returns
		// true.
		super.addToGoggleTooltip(tooltip, isPlayerSneaking);
		if (structureValid) {
			// Overstress takes priority over the slow-rotation message.
			if (isOverStressed()) {
				CreateLang.text("Overstressed!")
					.style(ChatFormatting.GOLD)
					.forGoggles(tooltip);
			} else if (Math.abs(getSpeed()) < 0.5f) {
				CreateLang.text("Waiting for rotation")
					.style(ChatFormatting.YELLOW)
					.forGoggles(tooltip);
			}
		}

		if (structureValid) {
			CreateLang.text("Structure: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("Valid").style(ChatFormatting.GREEN).component())
				.forGoggles(tooltip);
		} else {
			CreateLang.text("Structure: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("Invalid").style(ChatFormatting.RED).component())
				.forGoggles(tooltip);
			if (structureError != null)
				CreateLang.text(structureError).style(ChatFormatting.RED).forGoggles(tooltip, 1);
		}

		if (syncedTierName != null) {
			CreateLang.text("Drill: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("Present").style(ChatFormatting.GREEN).component())
				.forGoggles(tooltip);
		} else {
			CreateLang.text("Drill: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("None").style(ChatFormatting.RED).component())
				.forGoggles(tooltip);
		}

		// Vein status
		if (syncedVeinDisplayName != null) {
			CreateLang.text("Vein: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text(syncedVeinDisplayName).style(ChatFormatting.WHITE).component())
				.forGoggles(tooltip);
			if (syncedVeinInfinite) {
				CreateLang.text("Extractions: ")
					.style(ChatFormatting.GRAY)
					.add(CreateLang.text("Infinite").style(ChatFormatting.GREEN).component())
					.forGoggles(tooltip);
			} else if (syncedVeinExtractionsRemaining >= 0) {
				// Example: 12 of 100 left prints "12/100 left" in yellow; 0 left prints in red.
				String depText = syncedVeinExtractionsRemaining + "/" + syncedVeinMaxExtractions + " left";
				ChatFormatting color = syncedVeinExtractionsRemaining > 0
					? ChatFormatting.YELLOW : ChatFormatting.RED;
				CreateLang.text("Extractions: ")
					.style(ChatFormatting.GRAY)
					.add(CreateLang.text(depText).style(color).component())
					.forGoggles(tooltip);
			}
		} else {
			CreateLang.text("Vein: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("None").style(ChatFormatting.DARK_GRAY).component())
				.forGoggles(tooltip);
		}

		// Fluid consumption info — driven by syncedFluidId of the displayed recipe
		if (syncedFluidId != null) {
			// Sufficient means at least one extraction's worth is stored.
			boolean sufficient = syncedFluidStoredMb >= syncedFluidAmountMb;
			// Example: the path molten_iron becomes "Molten iron".
			String fluidLabel = capitalize(syncedFluidId.getPath().replace('_', ' '));
			CreateLang.text("Fluid: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text(fluidLabel).style(ChatFormatting.WHITE).component())
				.forGoggles(tooltip);
			CreateLang.text("Consumption: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text(syncedFluidAmountMb + " mB/extraction").style(ChatFormatting.WHITE).component())
				.forGoggles(tooltip, 1);
			CreateLang.text("Stored: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text(syncedFluidStoredMb + " mB")
					.style(sufficient ? ChatFormatting.AQUA : ChatFormatting.YELLOW).component())
				.forGoggles(tooltip, 1);
		} else if (syncedFluidCurrentMb > 0) {
			// No recipe fluid to show, but a fluid hatch holds fluid
			CreateLang.text("Fluid: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("Present (" + syncedFluidCurrentMb + " mB)").style(ChatFormatting.YELLOW).component())
				.forGoggles(tooltip);
		} else {
			CreateLang.text("Fluid: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text("None").style(ChatFormatting.RED).component())
				.forGoggles(tooltip);
		}

		// Catalyst fluids (each shown as a separate Goggle line)
		for (DrillRecipeDefinition.CatalystFluid catalyst : syncedCatalysts) {
			// Only the id and amount reach the client, so no chance multiplier is shown.
			String catalystLabel = capitalize(catalyst.fluidId().getPath().replace('_', ' '));
			CreateLang.text("Catalyst: ")
				.style(ChatFormatting.GRAY)
				.add(CreateLang.text(catalystLabel + " — " + catalyst.amountMb() + " mB/extraction")
					.style(ChatFormatting.WHITE).component())
				.forGoggles(tooltip);
		}

		return true;
	}

	private static String capitalize(String s) {
		// Null or empty strings are returned unchanged.
		if (s == null || s.isEmpty()) return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	// ── Behaviours ───────────────────────────────────────────────────────

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
		// Adds nothing beyond the inherited bearing behaviours.
		super.addBehaviours(behaviours);
	}

	// ── NBT ──────────────────────────────────────────────────────────────

	@Override
	public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		// Fields above the client-packet check are saved to disk; the rest are sent only to
		// clients.
		super.write(tag, registries, clientPacket);
		tag.put("outputBuffer", outputBuffer.serializeNBT(registries));
		tag.putBoolean("structureValid", structureValid);
		tag.putInt("structureRadius", structureRadius);
		tag.putFloat("miningProgress", miningProgress);
		if (activeRecipeId != null) tag.putString("activeRecipe", activeRecipeId.toString());
		if (cachedTierIdForMining != null) tag.putString("cachedTier", cachedTierIdForMining.toString());
		if (syncedTierName != null) tag.putString("syncedTier", syncedTierName);
		if (clientPacket) {
			if (structureError != null) tag.putString("structureError", structureError);
			if (syncedFluidId != null) tag.putString("syncedFluid", syncedFluidId.toString());
			tag.putInt("syncedFluidMb", syncedFluidAmountMb);
			tag.putInt("syncedFluidCurrent", syncedFluidCurrentMb);
			tag.putInt("syncedFluidStored", syncedFluidStoredMb);
			// Catalysts are written without their chance multiplier.
			ListTag catList = new ListTag();
			for (DrillRecipeDefinition.CatalystFluid cat : syncedCatalysts) {
				CompoundTag ct = new CompoundTag();
				ct.putString("fluid", cat.fluidId().toString());
				ct.putInt("amountMb", cat.amountMb());
				catList.add(ct);
			}
			tag.put("syncedCatalysts", catList);
			tag.putBoolean("veinInfinite", syncedVeinInfinite);
			tag.putInt("veinRemaining", syncedVeinExtractionsRemaining);
			tag.putInt("veinMax", syncedVeinMaxExtractions);
			if (syncedVeinDisplayName != null) tag.putString("veinName", syncedVeinDisplayName);
		}
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// Keeps the existing handler and loads stacks into it.
		outputBuffer.deserializeNBT(registries, tag.getCompound("outputBuffer"));
		structureValid = tag.getBoolean("structureValid");
		structureRadius = tag.getInt("structureRadius");
		miningProgress = tag.getFloat("miningProgress");
		// A malformed id parses to null instead of throwing.
		activeRecipeId = tag.contains("activeRecipe") ? ResourceLocation.tryParse(tag.getString("activeRecipe")) : null;
		cachedTierIdForMining = tag.contains("cachedTier") ? ResourceLocation.tryParse(tag.getString("cachedTier")) : null;
		syncedTierName = tag.contains("syncedTier") ? tag.getString("syncedTier") : null;
		if (clientPacket) {
			structureError = tag.contains("structureError") ? tag.getString("structureError") : null;
			syncedFluidId = tag.contains("syncedFluid") ? ResourceLocation.tryParse(tag.getString("syncedFluid")) : null;
			syncedFluidAmountMb = tag.getInt("syncedFluidMb");
			syncedFluidCurrentMb = tag.getInt("syncedFluidCurrent");
			syncedFluidStoredMb = tag.getInt("syncedFluidStored");
			List<DrillRecipeDefinition.CatalystFluid> cats = new ArrayList<>();
			for (Tag t : tag.getList("syncedCatalysts", Tag.TAG_COMPOUND)) {
				CompoundTag ct = (CompoundTag) t;
				ResourceLocation fluidId = ResourceLocation.tryParse(ct.getString("fluid"));
				// Entries with an unparsable id are dropped, and the multiplier is filled with 1.0
				// because it is not sent.
				if (fluidId != null) cats.add(new DrillRecipeDefinition.CatalystFluid(fluidId, ct.getInt("amountMb"), 1.0f));
			}
			syncedCatalysts = cats;
			syncedVeinInfinite = tag.getBoolean("veinInfinite");
			syncedVeinExtractionsRemaining = tag.getInt("veinRemaining");
			syncedVeinMaxExtractions = tag.getInt("veinMax");
			syncedVeinDisplayName = tag.contains("veinName") ? tag.getString("veinName") : null;

			// Notify the client sound handler when running && structureValid changes.
			boolean shouldPlay = running && structureValid;
			if (shouldPlay != clientSoundActive) {
				clientSoundActive = shouldPlay;
				if (clientSoundNotifier != null) clientSoundNotifier.notify(this, shouldPlay);
			}
		}
	}

	public boolean isStructureValid() { return structureValid; }

	@Nullable
	public ResourceLocation getActiveRecipeId() { return activeRecipeId; }
}
