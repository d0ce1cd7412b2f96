// Stand-in for Minecraft's ShapedRecipe (stubs/).
package net.minecraft.world.item.crafting;

public abstract class ShapedRecipe implements CraftingRecipe {}
