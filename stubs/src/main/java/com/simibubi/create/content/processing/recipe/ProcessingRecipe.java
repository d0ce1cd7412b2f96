// Stand-in for Create's ProcessingRecipe (stubs/).
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;

public abstract class ProcessingRecipe<I extends RecipeInput> implements Recipe<I> {
    protected final List<Ingredient> ingredients;
    protected final List<ItemStack> results;

    protected ProcessingRecipe(ProcessingRecipeParams params) {
        ingredients = List.copyOf(params.ingredients);
        results = List.copyOf(params.results);
    }

    public abstract IRecipeTypeInfo getTypeInfo();

    @Override public List<Ingredient> getIngredients() { return ingredients; }
    /**
     * Gives plain stacks with no chance rolls, while Create's results are outputs that each carry
     * a chance, rolled when the recipe is applied.
     */
    public List<ItemStack> getRollableResults() { return results; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return results.isEmpty() ? ItemStack.EMPTY : results.get(0).copy(); }
    @Override public ItemStack assemble(I input, HolderLookup.Provider registries) { return getResultItem(registries); }
    @Override public RecipeSerializer<?> getSerializer() { return getTypeInfo().getSerializer(); }
    @Override public RecipeType<?> getType() { return getTypeInfo().getType(); }
}
