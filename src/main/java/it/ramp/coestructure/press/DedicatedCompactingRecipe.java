/*
 * Compacting recipe subclass whose serializer, recipe type and type info all point at the mod's
 * dedicated compacting registrations. Recipes read by that serializer therefore report the type
 * that the configurable press filter matches.
 */
package it.ramp.coestructure.press;

import com.simibubi.create.content.kinetics.mixer.CompactingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class DedicatedCompactingRecipe extends CompactingRecipe {

	public DedicatedCompactingRecipe(ProcessingRecipeParams params) {
		super(params);
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return PressRecipeTypes.COMPACTING_SERIALIZER.get();
	}

	@Override
	public RecipeType<?> getType() {
		// The configurable press's matchStaticFilters compares recipes against this type.
		return PressRecipeTypes.COMPACTING_TYPE.get();
	}

	@Override
	public IRecipeTypeInfo getTypeInfo() {
		return PressRecipeTypes.COMPACTING;
	}
}
