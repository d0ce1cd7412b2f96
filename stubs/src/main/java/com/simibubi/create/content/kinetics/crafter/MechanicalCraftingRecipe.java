// Stand-in for Create's MechanicalCraftingRecipe (stubs/): only its type is checked here.
package com.simibubi.create.content.kinetics.crafter;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;

public abstract class MechanicalCraftingRecipe extends ShapedRecipe {
    protected MechanicalCraftingRecipe(List<Ingredient> pattern, ItemStack result) { super(pattern, result); }
}
