// Stand-in for Minecraft's RecipeSerializer (stubs/): the game reads recipes with codecs; here, from JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

public interface RecipeSerializer<T extends Recipe<?>> {
    T fromJson(JsonObject json);
}
