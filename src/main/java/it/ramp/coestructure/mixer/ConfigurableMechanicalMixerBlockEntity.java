/*
 * Mixer block entity whose stress impact comes from RecreateCoreConfig rather than from Create's
 * defaults, and which accepts only allowed shapeless crafting and the dedicated mixing recipe
 * type. The recipe filter and the separate cache key work together: recipes filtered here are
 * cached under their own key. Each server tick, after the parent's tick, the configured impact is
 * compared with the last value sent to the kinetic network, and the network is updated only when
 * the value changes.
 */
package it.ramp.coestructure.mixer;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.state.BlockState;

/**
 * BE dedicata della macchina meccanica con stress configurabile.
 */
public class ConfigurableMechanicalMixerBlockEntity extends MechanicalMixerBlockEntity {

    /**
     * One key shared by every instance, so all dedicated mixers reuse a single cached recipe list
     * that is kept apart from lists cached under other keys.
     */
    private static final Object DEDICATED_MIXING_RECIPE_CACHE_KEY = new Object();
    /**
     * NaN means nothing has been sent yet: Float.compare of any ordinary value with NaN is
     * non-zero, so the first tick on a network always pushes the impact.
     */
    private float lastNetworkImpact = Float.NaN;

    public ConfigurableMechanicalMixerBlockEntity(BlockPos pos, BlockState state) {
        super(RecreateCoreMod.MECHANICAL_MIXER_BE_TYPE.get(), pos, state);
    }

    @Override
    public float calculateStressApplied() {
        float impact = RecreateCoreConfig.MECHANICAL_MIXER_STRESS_IMPACT.get().floatValue();
        // Also stored in lastStressApplied so the parent's stress bookkeeping sees the same
        // configured value.
        this.lastStressApplied = impact;
        return impact;
    }
    // -----------------------------------------------------------------------
// Recipe filtering
// -----------------------------------------------------------------------

    @Override
    protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) {
        Recipe<?> value = recipe.value();

        // Shapeless crafting recipes qualify only when Create's config allows them, they have more
        // than one ingredient, the press would not take them, and they are not flagged to be
        // ignored in automation.
        if (value instanceof CraftingRecipe
                && !(value instanceof ShapedRecipe)
                && AllConfigs.server().recipes.allowShapelessInMixer.get()
                && value.getIngredients().size() > 1
                && !MechanicalPressBlockEntity.canCompress(recipe.value())
                && !AllRecipeTypes.shouldIgnoreInAutomation(recipe))
            return true;

        // Otherwise only the dedicated type is accepted, so Create's own mixing recipes are not
        // run here.
        return value.getType() == MixerRecipeTypes.MIXING_TYPE.get();
    }

    @Override
    protected Object getRecipeCacheKey() {
        return DEDICATED_MIXING_RECIPE_CACHE_KEY;
    }

    @Override
    public void tick() {
        super.tick();

        if (level == null || level.isClientSide())
            return;

        // Resetting to NaN makes the impact get pushed again as soon as the block joins a network.
        if (!hasNetwork()) {
            lastNetworkImpact = Float.NaN;
            return;
        }

        float configuredImpact = RecreateCoreConfig.MECHANICAL_MIXER_STRESS_IMPACT.get().floatValue();
        // For example, a config change from 4.0 to 8.0 triggers exactly one network update;
        // unchanged values skip the per-tick update.
        if (Float.compare(configuredImpact, lastNetworkImpact) == 0)
            return;

        getOrCreateNetwork().updateStressFor(this, configuredImpact);
        lastNetworkImpact = configuredImpact;
    }
}
