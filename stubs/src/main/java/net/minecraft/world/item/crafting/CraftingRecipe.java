// Stand-in for Minecraft's CraftingRecipe (stubs/): no crafting recipes are loaded in this host.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<RecipeInput> {}
