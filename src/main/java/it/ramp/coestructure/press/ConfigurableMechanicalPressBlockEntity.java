/*
 * Extends the mechanical press in three ways: its stress impact comes from config, its pressing
 * recipes come from the dedicated pressing type, and its compacting filter accepts crafting
 * recipes that pass canCompress plus recipes of the dedicated compacting type. On the server, tick
 * sends the configured impact to the kinetic network whenever it changes. lastNetworkImpact
 * remembers the last value sent. It is reset while the press has no network, so the value is sent
 * again on reconnect.
 */
package it.ramp.coestructure.press;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.crafter.MechanicalCraftingRecipe;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.state.BlockState;

public class ConfigurableMechanicalPressBlockEntity extends MechanicalPressBlockEntity {

	/**
	 * One key object shared by all instances. Returning it from getRecipeCacheKey keeps the cached
	 * recipe list for this filter apart from the parent's.
	 */
	private static final Object DEDICATED_COMPACTING_RECIPE_CACHE_KEY = new Object();
	/**
	 * NaN means nothing has been sent yet. Float.compare never reports NaN equal to a finite
	 * configured value, so the first tick on a network always sends.
	 */
	private float lastNetworkImpact = Float.NaN;

	public ConfigurableMechanicalPressBlockEntity(BlockPos pos, BlockState state) {
		super(RecreateCoreMod.MECHANICAL_PRESS_BE_TYPE.get(), pos, state);
	}

	@Override
	public float calculateStressApplied() {
		// Ignores speed and the parent's calculation. The flat config value is also stored in
		// lastStressApplied, so the inherited field matches what is returned.
		float stressApplied = RecreateCoreConfig.MECHANICAL_PRESS_STRESS_IMPACT.get().floatValue();
		this.lastStressApplied = stressApplied;
		return stressApplied;
	}

	@Override
	public Optional<RecipeHolder<PressingRecipe>> getRecipe(ItemStack stack) {
		// Without a level there is no recipe manager to query.
		if (level == null) {
			return Optional.empty();
		}

		// Tries the sequenced-assembly lookup first, limited to DedicatedPressingRecipe. Only when
		// that finds nothing does it fall back to a plain recipe-manager match on the dedicated
		// pressing type. The raw RecipeType casts satisfy the generic signatures.
		Optional<RecipeHolder<DedicatedPressingRecipe>> dedicated =
			SequencedAssemblyRecipe.getRecipe(level, stack, (RecipeType) PressRecipeTypes.PRESSING_TYPE.get(),
				DedicatedPressingRecipe.class);
		if (dedicated.isEmpty()) {
			dedicated = level.getRecipeManager().getRecipeFor((RecipeType) PressRecipeTypes.PRESSING_TYPE.get(),
				new SingleRecipeInput(stack), level);
		}

		// Rewraps the holder under the same id to fit the parent's PressingRecipe return type.
		// DedicatedPressingRecipe extends PressingRecipe, so the value needs no conversion.
		return dedicated.map(holder -> new RecipeHolder<PressingRecipe>(holder.id(), holder.value()));
	}

	@Override
	protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) {
		Recipe<?> value = recipe.value();
		// Accepts crafting recipes that are not mechanical crafting recipes, that canCompress
		// allows and that are not flagged to be ignored in automation. Any other recipe passes
		// only if it is of the dedicated compacting type.
		if (value instanceof CraftingRecipe && !(value instanceof MechanicalCraftingRecipe) && canCompress(value)
			&& !AllRecipeTypes.shouldIgnoreInAutomation(recipe)) {
			return true;
		}
		return recipe.value().getType() == PressRecipeTypes.COMPACTING_TYPE.get();
	}

	@Override
	protected Object getRecipeCacheKey() {
		return DEDICATED_COMPACTING_RECIPE_CACHE_KEY;
	}

	@Override
	public void tick() {
		super.tick();

		if (level == null || level.isClientSide()) {
			return;
		}
		// Clears the memo while off-network, so reconnecting sends the current value again.
		if (!hasNetwork()) {
			lastNetworkImpact = Float.NaN;
			return;
		}

		float configuredImpact = RecreateCoreConfig.MECHANICAL_PRESS_STRESS_IMPACT.get().floatValue();
		// Skips the update when the config is unchanged. Example: 8.0 is sent once, and later
		// ticks compare 8.0 with 8.0 and return; a reload to 12.0 triggers exactly one update.
		if (Float.compare(configuredImpact, lastNetworkImpact) == 0) {
			return;
		}

		getOrCreateNetwork().updateStressFor(this, configuredImpact);
		lastNetworkImpact = configuredImpact;
	}
}
