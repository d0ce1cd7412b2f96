/*
 * Registers the two dedicated recipe types and their serializers under the coestructure namespace,
 * and exposes IRecipeTypeInfo views of them. Everything is deferred: register must be called with
 * the mod event bus before any holder's get is used. TypeInfo resolves its holders only when
 * asked. Each serializer is Create's standard processing serializer, built from the matching
 * recipe constructor.
 */
package it.ramp.coestructure.press;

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

public final class PressRecipeTypes {

	/**
	 * Uses the same paths as the deferred registrations below, so TypeInfo.getId matches the
	 * registry names.
	 */
	public static final ResourceLocation PRESSING_ID = ResourceLocation.fromNamespaceAndPath("coestructure", "pressing");
	public static final ResourceLocation COMPACTING_ID =
		ResourceLocation.fromNamespaceAndPath("coestructure", "compacting");

	private static final DeferredRegister<RecipeType<?>> TYPES =
		DeferredRegister.create(Registries.RECIPE_TYPE, "coestructure");
	private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
		DeferredRegister.create(Registries.RECIPE_SERIALIZER, "coestructure");

	/**
	 * Each type is an anonymous RecipeType whose only behaviour is printing its id from toString.
	 */
	public static final DeferredHolder<RecipeType<?>, RecipeType<DedicatedPressingRecipe>> PRESSING_TYPE =
		TYPES.register("pressing", () -> simpleType(PRESSING_ID));
	public static final DeferredHolder<RecipeType<?>, RecipeType<DedicatedCompactingRecipe>> COMPACTING_TYPE =
		TYPES.register("compacting", () -> simpleType(COMPACTING_ID));

	public static final DeferredHolder<RecipeSerializer<?>, StandardProcessingRecipe.Serializer<DedicatedPressingRecipe>> PRESSING_SERIALIZER =
		SERIALIZERS.register("pressing", () -> new StandardProcessingRecipe.Serializer<>(DedicatedPressingRecipe::new));
	public static final DeferredHolder<RecipeSerializer<?>, StandardProcessingRecipe.Serializer<DedicatedCompactingRecipe>> COMPACTING_SERIALIZER =
		SERIALIZERS.register("compacting",
			() -> new StandardProcessingRecipe.Serializer<>(DedicatedCompactingRecipe::new));

	/**
	 * Built at class load from the holders themselves rather than their values, so creating them
	 * does not need registration to have run.
	 */
	public static final IRecipeTypeInfo PRESSING =
		new TypeInfo(PRESSING_ID, PRESSING_TYPE, PRESSING_SERIALIZER);
	public static final IRecipeTypeInfo COMPACTING =
		new TypeInfo(COMPACTING_ID, COMPACTING_TYPE, COMPACTING_SERIALIZER);

	private PressRecipeTypes() {}

	/**
	 * Both registers must be attached to the mod bus; otherwise every holder above stays
	 * unresolved.
	 */
	public static void register(IEventBus modEventBus) {
		TYPES.register(modEventBus);
		SERIALIZERS.register(modEventBus);
	}

	/**
	 * Generic over T so one helper serves both types; T only fixes the declared type each holder
	 * gets.
	 */
	private static <T extends Recipe<?>> RecipeType<T> simpleType(ResourceLocation id) {
		return new RecipeType<>() {
			@Override
			public String toString() {
				return id.toString();
			}
		};
	}

	/**
	 * Adapts a pair of deferred holders to Create's IRecipeTypeInfo. The wildcard holder types let
	 * one record serve both pressing and compacting.
	 */
	private record TypeInfo(ResourceLocation id,
		DeferredHolder<RecipeType<?>, ? extends RecipeType<?>> type,
		DeferredHolder<RecipeSerializer<?>, ? extends RecipeSerializer<?>> serializer)
		implements IRecipeTypeInfo {

		@Override
		public ResourceLocation getId() {
			return id;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends RecipeSerializer<?>> T getSerializer() {
			// Unchecked cast: the caller's T must match the registered serializer class, or a
			// ClassCastException appears where the result is used.
			return (T) serializer.get();
		}

		@SuppressWarnings("unchecked")
		@Override
		public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
			return (RecipeType<R>) type.get();
		}
	}
}
