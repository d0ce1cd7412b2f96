// Stand-in for Create's BasinRecipe (stubs/): each ingredient takes one item from the basin.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.processing.recipe.*;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.*;

public abstract class BasinRecipe extends StandardProcessingRecipe<RecipeInput> {
    protected BasinRecipe(ProcessingRecipeParams params) { super(params); }

    @Override public boolean matches(RecipeInput input, Level level) {
        return take(IntStream.range(0, input.size()).mapToObj(input::getItem).toList(), ingredients) != null;
    }

    public static boolean match(BasinBlockEntity basin, Recipe<?> recipe) { return apply(basin, recipe, true); }
    public static boolean apply(BasinBlockEntity basin, Recipe<?> recipe) { return apply(basin, recipe, false); }

    /**
     * Checks and moves items only, while Create's basin recipes also match fluid ingredients and
     * results and the heat that the recipe needs from below the basin.
     */
    private static boolean apply(BasinBlockEntity basin, Recipe<?> recipe, boolean test) {
        ItemStackHandler in = basin.getInputInventory(), out = basin.getOutputInventory(), room = new ItemStackHandler(out.getSlots());
        int[] used = take(IntStream.range(0, in.getSlots()).mapToObj(in::getStackInSlot).toList(), recipe.getIngredients());
        if (used == null) return false;
        for (int s = 0; s < out.getSlots(); s++) room.setStackInSlot(s, out.getStackInSlot(s).copy());
        List<ItemStack> results = recipe instanceof ProcessingRecipe<?> p ? p.getRollableResults() : List.of(recipe.getResultItem(basin.getLevel().registryAccess()));
        for (ItemStack r : results) if (!ItemHandlerHelper.insertItemStacked(room, r.copy(), false).isEmpty()) return false;
        if (test) return true;
        for (int s = 0; s < in.getSlots(); s++) if (used[s] > 0) in.extractItem(s, used[s], false);
        for (int s = 0; s < out.getSlots(); s++) out.setStackInSlot(s, room.getStackInSlot(s));
        return true;
    }

    /** How many items each stack gives, one per ingredient; null when an ingredient is missing. */
    private static int[] take(List<ItemStack> items, List<Ingredient> ingredients) {
        if (ingredients.isEmpty()) return null;
        int[] used = new int[items.size()];
        for (Ingredient ingredient : ingredients) {
            int slot = 0;
            while (slot < items.size() && !(ingredient.test(items.get(slot)) && items.get(slot).getCount() > used[slot])) slot++;
            if (slot == items.size()) return null;
            used[slot]++;
        }
        return used;
    }
}
