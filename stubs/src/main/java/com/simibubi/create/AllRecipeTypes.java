// Stand-in for Create's AllRecipeTypes (stubs/): Create's own processing recipe types.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.mixer.*;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.*;

public enum AllRecipeTypes implements IRecipeTypeInfo {
    /**
     * Only three of Create's many recipe types exist here.
     */
    PRESSING(PressingRecipe::new), COMPACTING(CompactingRecipe::new), MIXING(MixingRecipe::new);

    private final ResourceLocation id = Create.asResource(name().toLowerCase());
    public final RecipeType<?> type = RecipeType.simple(id);
    public final RecipeSerializer<?> serializer;

    AllRecipeTypes(StandardProcessingRecipe.Factory<?> factory) { serializer = new StandardProcessingRecipe.Serializer<>(factory); }

    @Override public ResourceLocation getId() { return id; }
    @SuppressWarnings("unchecked")
    @Override public <T extends RecipeSerializer<?>> T getSerializer() { return (T) serializer; }
    @SuppressWarnings("unchecked")
    @Override public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() { return (RecipeType<R>) type; }

    public static boolean shouldIgnoreInAutomation(RecipeHolder<?> recipe) { return recipe.id().getPath().endsWith("_manual_only"); }
}
