// Stand-in for Create's SequencedAssemblyRecipe (stubs/): none are loaded here.
package com.simibubi.create.content.processing.sequenced;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;

public abstract class SequencedAssemblyRecipe implements Recipe<SingleRecipeInput> {
    protected abstract Recipe<?> getNextStep(ItemStack item);

    /** The next step of a sequenced recipe for this item, when that step is of the given type and class. */
    public static <R extends Recipe<?>> Optional<RecipeHolder<R>> getRecipe(Level level, ItemStack item, RecipeType<R> type, Class<R> recipeClass) {
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes())
            if (holder.value() instanceof SequencedAssemblyRecipe s && recipeClass.isInstance(s.getNextStep(item))) {
                R step = recipeClass.cast(s.getNextStep(item));
                if (step.getType() == type) return Optional.of(new RecipeHolder<>(holder.id(), step));
            }
        return Optional.empty();
    }
}
