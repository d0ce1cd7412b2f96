// Stand-in for Create's PressingCategory (stubs/): one ingredient in, the results out.
package com.simibubi.create.compat.jei.category;

import com.simibubi.create.content.kinetics.press.PressingRecipe;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.world.item.crafting.RecipeHolder;

public class PressingCategory extends CreateRecipeCategory<PressingRecipe> {
    public PressingCategory(Info<PressingRecipe> info) { super(info); }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<PressingRecipe> recipe, IFocusGroup focuses) {
        // Outputs get no chance tooltip or slot background here, unlike Create's.
        addSlots(builder, recipe.value(), 27, 131, 51);
    }
}
