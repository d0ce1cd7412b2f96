// Stand-in for JEI's runtime (stubs/): runs the plugins' registrations, keeps what they register, lays out and draws pages.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public class JeiRuntime implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    /** Runs each phase over all plugins, as JEI does: categories, then recipes, then catalysts. */
    public JeiRuntime(IModPlugin... plugins) {
        for (IModPlugin p : plugins) p.registerCategories(this);
        for (IModPlugin p : plugins) p.registerRecipes(this);
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(this);
    }

    @Override public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(Arrays.asList(added)); }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return this; }
    @Override public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }
    @Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(catalyst);
    }
    @Override public IDrawable createBlankDrawable(int width, int height) { return new Drawable(width, height); }
    @Override public IDrawable createDrawableItemStack(ItemStack stack) { return new Drawable(16, 16, stack); }

    public List<IRecipeCategory<?>> getCategories() { return categories; }
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getCategory(RecipeType<T> type) {
        return (IRecipeCategory<T>) categories.stream().filter(c -> c.getRecipeType().equals(type)).findFirst().orElse(null);
    }
    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) { return (List<T>) recipes.getOrDefault(type, List.of()); }
    public List<ItemStack> getCatalysts(RecipeType<?> type) { return catalysts.getOrDefault(type, List.of()); }

    public static <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        // Always lays out with no focus, so slots that depend on the focus show only their
        // unfocused form; JEI passes the ingredient the player looked up.
        category.setRecipe(layout, recipe, IFocusGroup.EMPTY);
        return layout;
    }

    /** Draws one page on a GuiGraphics of the category's size: background, slot items, then the category's own drawing. */
    public static <T> GuiGraphics drawPage(IRecipeCategory<T> category, T recipe, double mouseX, double mouseY) {
        GuiGraphics g = new GuiGraphics(category.getWidth(), category.getHeight());
        if (category.getBackground() != null) category.getBackground().draw(g, 0, 0);
        Layout layout = layout(category, recipe);
        // Only the first item of each slot is drawn, and fluids are not drawn at all; JEI cycles
        // through a slot's items and draws its fluids.
        for (Slot s : layout.slots) if (!s.items.isEmpty()) g.renderItem(s.items.get(0), s.x, s.y);
        category.draw(recipe, layout, g, mouseX, mouseY);
        return g;
    }

    /** A fixed-size drawable showing its items side by side (none for a blank one). */
    public record Drawable(int getWidth, int getHeight, ItemStack... items) implements IDrawable {
        @Override public void draw(GuiGraphics g, int x, int y) {
            for (int i = 0; i < items.length; i++) g.renderItem(items[i], x + i * 2, y + i * 2);
        }
    }

    public static class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        public final List<Slot> slots = new ArrayList<>();
        @Override public Slot addSlot(RecipeIngredientRole role, int x, int y) {
            Slot s = new Slot(role, x, y);
            slots.add(s);
            return s;
        }
    }

    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<ItemStack> items = new ArrayList<>();
        public final List<FluidStack> fluids = new ArrayList<>();
        public long fluidCapacity;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override public Slot addItemStack(ItemStack stack) { items.add(stack); return this; }
        @Override public Slot addIngredients(Ingredient ingredient) { items.addAll(Arrays.asList(ingredient.getItems())); return this; }
        @Override public Slot addFluidStack(Fluid fluid, long amount) { fluids.add(new FluidStack(fluid, (int) amount)); return this; }
        /**
         * Only the capacity is kept; JEI also uses the size and showCapacity to draw the tank.
         */
        @Override public Slot setFluidRenderer(long capacity, boolean showCapacity, int width, int height) { fluidCapacity = capacity; return this; }
    }
}
