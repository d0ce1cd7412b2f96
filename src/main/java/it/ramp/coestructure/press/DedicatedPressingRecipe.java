/*
 * Pressing recipe subclass that reports the mod's dedicated pressing serializer, type and type
 * info instead of the parent's. The configurable press looks up recipes by this type and class, so
 * it presses only recipes loaded through that serializer.
 */
package it.ramp.coestructure.press;

import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class DedicatedPressingRecipe extends PressingRecipe {

	public DedicatedPressingRecipe(ProcessingRecipeParams params) {
		super(params);
	}

	@Override
	public RecipeSerializer<?> getSerializer() {
		return PressRecipeTypes.PRESSING_SERIALIZER.get();
	}

	@Override
	public RecipeType<?> getType() {
		return PressRecipeTypes.PRESSING_TYPE.get();
	}

	@Override
	public IRecipeTypeInfo getTypeInfo() {
		return PressRecipeTypes.PRESSING;
	}
}
