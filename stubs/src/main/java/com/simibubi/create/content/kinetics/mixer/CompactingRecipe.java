// Stand-in for Create's CompactingRecipe (stubs/): create:compacting, worked by a press over a basin.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

public class CompactingRecipe extends BasinRecipe {
    public CompactingRecipe(ProcessingRecipeParams params) { super(params); }

    @Override public IRecipeTypeInfo getTypeInfo() { return AllRecipeTypes.COMPACTING; }
}
