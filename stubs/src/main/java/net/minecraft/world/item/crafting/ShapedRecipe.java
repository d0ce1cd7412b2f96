// Stand-in for Minecraft's ShapedRecipe (stubs/): a pattern of ingredients read from the game's recipe JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final List<Ingredient> pattern;
    private final ItemStack result;

    public ShapedRecipe(List<Ingredient> pattern, ItemStack result) {
        this.pattern = pattern;
        this.result = result;
    }

    /** The grid's cells row by row, each passing its ingredient; a blank cell stays empty. */
    @Override public boolean matches(RecipeInput input, Level level) {
        if (input.size() != pattern.size()) return false;
        for (int i = 0; i < pattern.size(); i++)
            if (pattern.get(i).isEmpty() ? !input.getItem(i).isEmpty() : !pattern.get(i).test(input.getItem(i))) return false;
        return true;
    }

    @Override public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
    @Override public RecipeType<?> getType() { return RecipeType.CRAFTING; }
    /** One per cell of the pattern, blank cells empty. */
    @Override public List<Ingredient> getIngredients() { return pattern; }

    /** {"id": item, "count": n}, as recipe results are written. */
    static ItemStack result(JsonObject json) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.get("id").getAsString())), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    /** {"pattern": rows of equal width, "key": {symbol: ingredient}, "result": ...}; a space is a blank cell. */
    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override public ShapedRecipe fromJson(JsonObject json) {
            List<Ingredient> cells = new ArrayList<>();
            JsonObject key = json.getAsJsonObject("key");
            int width = -1;
            for (JsonElement row : json.getAsJsonArray("pattern")) {
                String line = row.getAsString();
                if (width >= 0 && line.length() != width) throw new IllegalArgumentException("Pattern rows must be the same width");
                width = line.length();
                for (char c : line.toCharArray()) {
                    if (c != ' ' && !key.has(String.valueOf(c))) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    cells.add(c == ' ' ? Ingredient.EMPTY : Ingredient.fromJson(key.get(String.valueOf(c))));
                }
            }
            return new ShapedRecipe(cells, result(json.getAsJsonObject("result")));
        }
    }
}
