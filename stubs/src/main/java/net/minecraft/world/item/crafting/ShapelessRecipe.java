// Stand-in for Minecraft's ShapelessRecipe (stubs/): ingredients in any order, read from the game's recipe JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    /**
     * Unlike the game's constructor, this one takes no group or crafting book category, only the
     * ingredients and the result.
     */
    public ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    /** Each item of the grid goes to its own ingredient, and none is left over. */
    @Override public boolean matches(RecipeInput input, Level level) {
        List<ItemStack> items = IntStream.range(0, input.size()).mapToObj(input::getItem).filter(s -> !s.isEmpty()).toList();
        return items.size() == ingredients.size() && assign(items, 0, new boolean[items.size()]);
    }

    private boolean assign(List<ItemStack> items, int next, boolean[] used) {
        if (next == ingredients.size()) return true;
        for (int i = 0; i < items.size(); i++) {
            if (used[i] || !ingredients.get(next).test(items.get(i))) continue;
            used[i] = true;
            if (assign(items, next + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }
    @Override public RecipeType<?> getType() { return RecipeType.CRAFTING; }
    @Override public List<Ingredient> getIngredients() { return ingredients; }

    /** {"ingredients": [1 to 9 ingredients], "result": ...}. */
    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override public ShapelessRecipe fromJson(JsonObject json) {
            List<Ingredient> ingredients = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("ingredients")) ingredients.add(Ingredient.fromJson(e));
            if (ingredients.isEmpty() || ingredients.size() > 9) throw new IllegalArgumentException("A shapeless recipe takes 1 to 9 ingredients");
            return new ShapelessRecipe(ingredients, ShapedRecipe.result(json.getAsJsonObject("result")));
        }
    }
}
