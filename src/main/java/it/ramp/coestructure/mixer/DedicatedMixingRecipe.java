/*
 * Create mixing recipe whose serializer, type and type info all point at the MixerRecipeTypes
 * entries, so recipes read by MIXING_SERIALIZER report MIXING_TYPE and are picked up by the
 * dedicated mixer's filter instead of Create's mixing type.
 */
package it.ramp.coestructure.mixer;

import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Ricetta miscelazione dedicata alla nostra macchina.
 */
public class DedicatedMixingRecipe extends MixingRecipe {

    public DedicatedMixingRecipe(ProcessingRecipeParams params) {
        super(params);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return MixerRecipeTypes.MIXING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return MixerRecipeTypes.MIXING_TYPE.get();
    }

    @Override
    public IRecipeTypeInfo getTypeInfo() {
        return MixerRecipeTypes.MIXING;
    }
}
