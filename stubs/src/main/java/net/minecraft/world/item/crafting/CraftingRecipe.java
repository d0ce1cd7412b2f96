// Stand-in for Minecraft's CraftingRecipe (stubs/): shaped and shapeless recipes a datapack brings.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<RecipeInput> {}
