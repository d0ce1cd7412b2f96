// Stand-in for Create's ProcessingRecipeParams (stubs/): read from recipe JSON.
package com.simibubi.create.content.processing.recipe;

import com.google.gson.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class ProcessingRecipeParams {
    public final List<Ingredient> ingredients = new ArrayList<>();
    public final List<ItemStack> results = new ArrayList<>();

    /** "ingredients": [ingredient JSON...], "results": [{"item" (or "id"): id, "count": n (1)}...]. */
    public static ProcessingRecipeParams fromJson(JsonObject json) {
        ProcessingRecipeParams params = new ProcessingRecipeParams();
        if (json.has("ingredients")) for (JsonElement e : json.getAsJsonArray("ingredients")) params.ingredients.add(Ingredient.fromJson(e));
        // Reads only item ingredients and item results, and ignores recipe keys such as chance,
        // processing time, heat requirement or fluids, which Create's recipe format supports.
        if (json.has("results")) for (JsonElement e : json.getAsJsonArray("results")) {
            JsonObject o = e.getAsJsonObject();
            String id = (o.has("item") ? o.get("item") : o.get("id")).getAsString();
            params.results.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), o.has("count") ? o.get("count").getAsInt() : 1));
        }
        return params;
    }
}
