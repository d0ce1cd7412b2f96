// Stand-in for Create's StandardProcessingRecipe (stubs/).
package com.simibubi.create.content.processing.recipe;

import com.google.gson.JsonObject;
import net.minecraft.world.item.crafting.*;

public abstract class StandardProcessingRecipe<I extends RecipeInput> extends ProcessingRecipe<I> {
    protected StandardProcessingRecipe(ProcessingRecipeParams params) { super(params); }

    @FunctionalInterface
    public interface Factory<R extends StandardProcessingRecipe<?>> {
        R create(ProcessingRecipeParams params);
    }

    public static class Serializer<R extends StandardProcessingRecipe<?>> implements RecipeSerializer<R> {
        private final Factory<R> factory;

        public Serializer(Factory<R> factory) { this.factory = factory; }

        @Override public R fromJson(JsonObject json) { return factory.create(ProcessingRecipeParams.fromJson(json)); }
    }
}
