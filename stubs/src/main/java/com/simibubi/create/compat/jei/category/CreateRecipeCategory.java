// Stand-in for Create's CreateRecipeCategory (stubs/): a JEI category over the recipe holders of some Create recipe types.
package com.simibubi.create.compat.jei.category;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;

public abstract class CreateRecipeCategory<T extends Recipe<?>> implements IRecipeCategory<RecipeHolder<T>> {
    public record Info<T extends Recipe<?>>(RecipeType<RecipeHolder<T>> recipeType, Component title, IDrawable background,
            IDrawable icon, Supplier<List<RecipeHolder<T>>> recipes, List<Supplier<ItemStack>> catalysts) {}

    public interface Factory<T extends Recipe<?>> {
        CreateRecipeCategory<T> create(Info<T> info);
    }

    protected final Info<T> info;

    protected CreateRecipeCategory(Info<T> info) { this.info = info; }

    @Override public RecipeType<RecipeHolder<T>> getRecipeType() { return info.recipeType(); }
    @Override public Component getTitle() { return info.title(); }
    @Override public IDrawable getBackground() { return info.background(); }
    @Override public IDrawable getIcon() { return info.icon(); }

    public void registerRecipes(IRecipeRegistration registration) { registration.addRecipes(info.recipeType(), info.recipes().get()); }
    public void registerCatalysts(IRecipeCatalystRegistration registration) {
        for (Supplier<ItemStack> c : info.catalysts()) registration.addRecipeCatalyst(c.get(), info.recipeType());
    }

    /** Ingredients in rows of three going up from (inX, y), results in rows of two going down from (outX, y). */
    protected static void addSlots(IRecipeLayoutBuilder builder, ProcessingRecipe<?> recipe, int inX, int outX, int y) {
        List<Ingredient> in = recipe.getIngredients();
        for (int i = 0; i < in.size(); i++)
            builder.addSlot(RecipeIngredientRole.INPUT, inX + i % 3 * 19, y - i / 3 * 19).addIngredients(in.get(i));
        List<ItemStack> out = recipe.getRollableResults();
        for (int i = 0; i < out.size(); i++)
            builder.addSlot(RecipeIngredientRole.OUTPUT, outX + i % 2 * 19, y + i / 2 * 19).addItemStack(out.get(i));
    }

    public static class Builder<T extends Recipe<?>> {
        private final Class<? extends T> recipeClass;
        private final List<IRecipeTypeInfo> types = new ArrayList<>();
        private final List<Supplier<ItemStack>> catalysts = new ArrayList<>();
        private IDrawable background, icon;

        public Builder(Class<? extends T> recipeClass) { this.recipeClass = recipeClass; }

        public Builder<T> addTypedRecipes(IRecipeTypeInfo typeInfo) { types.add(typeInfo); return this; }
        public Builder<T> catalyst(Supplier<ItemLike> item) { catalysts.add(() -> new ItemStack(item.get())); return this; }
        public Builder<T> doubleItemIcon(ItemLike big, ItemLike small) {
            icon = new JeiRuntime.Drawable(18, 18, new ItemStack(big), new ItemStack(small));
            return this;
        }
        public Builder<T> emptyBackground(int width, int height) { background = new JeiRuntime.Drawable(width, height); return this; }

        @SuppressWarnings("unchecked")
        public CreateRecipeCategory<T> build(ResourceLocation id, Factory<T> factory) {
            RecipeType<RecipeHolder<T>> type = RecipeType.create(id.getNamespace(), id.getPath(), (Class<RecipeHolder<T>>) (Class<?>) RecipeHolder.class);
            // Read when registerRecipes runs: the server's recipes of the added types, seen through the client level.
            Supplier<List<RecipeHolder<T>>> recipes = () -> {
                List<RecipeHolder<T>> out = new ArrayList<>();
                for (RecipeHolder<?> r : Minecraft.getInstance().level.getRecipeManager().getRecipes())
                    for (IRecipeTypeInfo t : types) {
                        net.minecraft.world.item.crafting.RecipeType<?> recipeType = t.getType();
                        if (r.value().getType() == recipeType && recipeClass.isInstance(r.value())) out.add((RecipeHolder<T>) r);
                    }
                return out;
            };
            Component title = Component.translatable(id.getNamespace() + ".recipe." + id.getPath());
            return factory.create(new Info<>(type, title, background, icon, recipes, catalysts));
        }
    }
}
