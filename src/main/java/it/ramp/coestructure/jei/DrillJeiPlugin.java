/*
 * Registers the drill recipe category with JEI together with three Create-built categories for
 * this mod's press and mixer: pressing, compacting and mixing. JEI calls registerCategories, then
 * registerRecipes and registerRecipeCatalysts on the same plugin instance. The three Create
 * categories are built once in the first call and kept in fields so that the later calls can
 * register their recipes and catalysts. Drill recipes come from whatever DrillRecipeLoader holds
 * when recipes are registered.
 */
package it.ramp.coestructure.jei;

import com.simibubi.create.compat.jei.category.CreateRecipeCategory;
import com.simibubi.create.compat.jei.category.MixingCategory;
import com.simibubi.create.compat.jei.category.PackingCategory;
import com.simibubi.create.compat.jei.category.PressingCategory;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.processing.basin.BasinRecipe;

import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillRecipeLoader;
import it.ramp.coestructure.mixer.MixerRecipeTypes;
import it.ramp.coestructure.press.PressRecipeTypes;

import java.util.ArrayList;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * JEI plugin that registers the "Drill Recipe" category showing each
 * drill recipe loaded from datapack JSON files, along with Create's pressing,
 * compacting and mixing categories for this mod's press and mixer.
 */
@JeiPlugin
public class DrillJeiPlugin implements IModPlugin {

    /**
     * Unique id JEI uses to tell this plugin apart from others.
     */
    private static final ResourceLocation PLUGIN_ID =
            ResourceLocation.fromNamespaceAndPath("coestructure", "jei_plugin");

    // Create-provided categories — stored as fields so both registerCategories and
    // registerRecipes can reach them via the same instance.
    private CreateRecipeCategory<PressingRecipe> pressingCategory;
    /**
     * Compacting and mixing both display BasinRecipe, so these two fields differ only in their
     * recipe type and layout.
     */
    private CreateRecipeCategory<BasinRecipe> compactingCategory;
    private CreateRecipeCategory<BasinRecipe> mixingCategory;

    /**
     * Must stay stable and distinct from other plugins' ids.
     */
    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    /**
     * Must run before the two methods below; they dereference the category fields set here and
     * would throw on a null field.
     */
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Create built-in categories for press / mixer recipes
        pressingCategory = new CreateRecipeCategory.Builder<>(PressingRecipe.class)
                .addTypedRecipes(PressRecipeTypes.PRESSING)
                .catalyst(RecreateCoreMod.MECHANICAL_PRESS_BLOCK::get)
                .doubleItemIcon(RecreateCoreMod.MECHANICAL_PRESS_BLOCK.get(), Items.IRON_INGOT)
                .emptyBackground(177, 70)
                .build(PressRecipeTypes.PRESSING_ID, PressingCategory::new);

        // Compacting uses the same press block as its catalyst but a taller 177×103 canvas than
        // pressing's 177×70, with Create's standard packing layout.
        compactingCategory = new CreateRecipeCategory.Builder<>(BasinRecipe.class)
                .addTypedRecipes(PressRecipeTypes.COMPACTING)
                .catalyst(RecreateCoreMod.MECHANICAL_PRESS_BLOCK::get)
                .doubleItemIcon(RecreateCoreMod.MECHANICAL_PRESS_BLOCK.get(), Items.CRAFTING_TABLE)
                .emptyBackground(177, 103)
                .build(PressRecipeTypes.COMPACTING_ID, PackingCategory::standard);

        // Mixing is tied to this mod's mixer block and uses Create's standard mixing layout with
        // the same 177×103 size.
        mixingCategory = new CreateRecipeCategory.Builder<>(BasinRecipe.class)
                .addTypedRecipes(MixerRecipeTypes.MIXING)
                .catalyst(RecreateCoreMod.MECHANICAL_MIXER_BLOCK::get)
                .doubleItemIcon(RecreateCoreMod.MECHANICAL_MIXER_BLOCK.get(), Items.CAULDRON)
                .emptyBackground(177, 103)
                .build(MixerRecipeTypes.MIXING_ID, MixingCategory::standard);

        // Drill recipe category
        registration.addRecipeCategories(new DrillRecipeCategory(registration.getJeiHelpers().getGuiHelper()),
                pressingCategory, compactingCategory, mixingCategory);
    }

    /**
     * Each Create category pulls the recipes of the type it was built with via addTypedRecipes.
     */
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Create press / compacting / mixing recipes
        pressingCategory.registerRecipes(registration);
        // Recipes are registered per category in the same order the categories were added.
        compactingCategory.registerRecipes(registration);
        mixingCategory.registerRecipes(registration);

        // Drill recipes
        registration.addRecipes(DrillRecipeCategory.RECIPE_TYPE,
                new ArrayList<>(DrillRecipeLoader.getAll()));
    }

    /**
     * Catalysts are the blocks or items JEI lists as able to run a category's recipes.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Create press / compacting / mixing catalysts
        pressingCategory.registerCatalysts(registration);
        // Each Create category registers the catalyst given in its builder, the press or the mixer
        // block.
        compactingCategory.registerCatalysts(registration);
        mixingCategory.registerCatalysts(registration);

        // Drill recipe catalysts
        registration.addRecipeCatalyst(
                new ItemStack(RecreateCoreMod.DRILL_BEARING_BLOCK.get()),
                DrillRecipeCategory.RECIPE_TYPE);
        // Both the drill bearing block and the drill head item count as catalysts, so looking up
        // either one opens the drill recipe category.
        registration.addRecipeCatalyst(
                new ItemStack(RecreateCoreMod.DRILL_HEAD_ITEM.get()),
                DrillRecipeCategory.RECIPE_TYPE);
    }
}
