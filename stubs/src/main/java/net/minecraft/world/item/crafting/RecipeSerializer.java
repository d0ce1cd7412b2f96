// Stand-in for Minecraft's RecipeSerializer (stubs/): the game reads recipes with codecs; here, from JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, "crafting_shapeless", new ShapelessRecipe.Serializer());

    T fromJson(JsonObject json);
}
