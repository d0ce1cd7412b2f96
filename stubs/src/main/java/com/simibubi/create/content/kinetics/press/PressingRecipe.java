// Stand-in for Create's PressingRecipe (stubs/).
package com.simibubi.create.content.kinetics.press;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.*;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public class PressingRecipe extends StandardProcessingRecipe<SingleRecipeInput> {
    public PressingRecipe(ProcessingRecipeParams params) { super(params); }

    @Override public boolean matches(SingleRecipeInput input, Level level) { return !ingredients.isEmpty() && ingredients.get(0).test(input.item()); }
    @Override public IRecipeTypeInfo getTypeInfo() { return AllRecipeTypes.PRESSING; }
}
