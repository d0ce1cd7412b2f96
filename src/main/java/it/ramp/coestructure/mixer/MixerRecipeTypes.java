/*
 * Declares the coestructure:mixing recipe type and its serializer through two deferred registers,
 * and bundles them with the id into an IRecipeTypeInfo that DedicatedMixingRecipe returns. The
 * holders get their values only after register has attached both registers to the mod event bus,
 * so nothing may call get() on them before that. The serializer builds each recipe through the
 * DedicatedMixingRecipe constructor, which ties parsed recipes back to this type.
 */
package it.ramp.coestructure.mixer;

import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Tipo ricetta dedicato alla nostra macchina meccanica con stress configurabile.
 */
public final class MixerRecipeTypes {

    public static final ResourceLocation MIXING_ID =
            ResourceLocation.fromNamespaceAndPath("coestructure", "mixing");

    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "coestructure");

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "coestructure");

    /**
     * simpleType returns an anonymous RecipeType whose only behaviour is a toString that gives the
     * id, for example "coestructure:mixing".
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<DedicatedMixingRecipe>> MIXING_TYPE =
            TYPES.register("mixing", () -> simpleType(MIXING_ID));

    /**
     * Create's standard processing serializer parses the recipe parameters and passes them to the
     * DedicatedMixingRecipe constructor.
     */
    public static final DeferredHolder<RecipeSerializer<?>,
            StandardProcessingRecipe.Serializer<DedicatedMixingRecipe>> MIXING_SERIALIZER =
            SERIALIZERS.register("mixing", () -> new StandardProcessingRecipe.Serializer<>(DedicatedMixingRecipe::new));

    /**
     * TypeInfo stores the holders rather than their values, so it can be built during static
     * initialisation, before registration has happened.
     */
    public static final IRecipeTypeInfo MIXING =
            new TypeInfo(MIXING_ID, MIXING_TYPE, MIXING_SERIALIZER);

    private MixerRecipeTypes() {
    }

    /**
     * Both registers must be attached during mod setup; until the registry events fire, the
     * holders above are empty.
     */
    public static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
        SERIALIZERS.register(modEventBus);
    }

    private static <T extends Recipe<?>> RecipeType<T> simpleType(ResourceLocation id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }

    /**
     * Adapts the two holders to Create's IRecipeTypeInfo and resolves them on each call.
     */
    private record TypeInfo(ResourceLocation id,
                            DeferredHolder<RecipeType<?>, ? extends RecipeType<?>> type,
                            DeferredHolder<RecipeSerializer<?>, ? extends RecipeSerializer<?>> serializer)
            implements IRecipeTypeInfo {
        @Override
        public ResourceLocation getId() {
            return id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends RecipeSerializer<?>> T getSerializer() {
            // Unchecked cast: the caller chooses T, so asking for the wrong serializer class fails
            // with a ClassCastException at the call site.
            return (T) serializer.get();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
            return (RecipeType<R>) type.get();
        }
    }
}
