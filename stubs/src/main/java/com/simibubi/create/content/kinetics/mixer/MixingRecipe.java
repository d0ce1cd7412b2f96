// Stand-in for Create's MixingRecipe (stubs/): create:mixing, worked by a mixer over a basin.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

public class MixingRecipe extends BasinRecipe {
    public MixingRecipe(ProcessingRecipeParams params) { super(params); }

    @Override public IRecipeTypeInfo getTypeInfo() { return AllRecipeTypes.MIXING; }
}
