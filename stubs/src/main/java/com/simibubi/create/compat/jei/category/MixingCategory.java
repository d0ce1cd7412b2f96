// Stand-in for Create's MixingCategory (stubs/): the basin's ingredients in, the results out.
package com.simibubi.create.compat.jei.category;

import com.simibubi.create.content.processing.basin.BasinRecipe;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.world.item.crafting.RecipeHolder;

public class MixingCategory extends CreateRecipeCategory<BasinRecipe> {
    protected MixingCategory(Info<BasinRecipe> info) { super(info); }

    public static MixingCategory standard(Info<BasinRecipe> info) { return new MixingCategory(info); }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<BasinRecipe> recipe, IFocusGroup focuses) {
        // Items only, while Create's basin categories also show fluids and the heat needed.
        addSlots(builder, recipe.value(), 17, 142, 70);
    }
}
