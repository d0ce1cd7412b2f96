// Stand-in for Create's MechanicalCraftingRecipe (stubs/): only its type is checked here.
package com.simibubi.create.content.kinetics.crafter;

import net.minecraft.world.item.crafting.ShapedRecipe;

public abstract class MechanicalCraftingRecipe extends ShapedRecipe {}
