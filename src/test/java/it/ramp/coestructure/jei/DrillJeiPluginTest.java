/*
 * Checks the JEI integration through a test JeiRuntime that draws pages and lays out slots without
 * a real screen. The first test reads the drill category's title, its recipe count, the drawn text
 * of a shipped recipe and of a hand-built one, and where the chance label sits under its slot. The
 * second adds pressing, compacting and mixing recipes to the server's recipe manager, builds the
 * plugin in a fresh runtime, and summarises each category as its id, the test recipes it shows and
 * its catalyst items; the manager is restored afterwards.
 */
package it.ramp.coestructure.jei;

import static it.ramp.coestructure.Hosted.id;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import it.ramp.coestructure.Hosted;
import it.ramp.coestructure.drill.DrillRecipeDefinition;
import it.ramp.coestructure.drill.DrillRecipeDefinition.DrillOutput;
import it.ramp.coestructure.drill.DrillRecipeLoader;
import it.ramp.coestructure.mixer.MixerRecipeTypes;
import it.ramp.coestructure.press.PressRecipeTypes;
import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.GameHost;
import org.junit.jupiter.api.Test;

class DrillJeiPluginTest {

    /**
     * The recipe ids the second test looks for; "drill" is the name used there for every entry
     * that is not a RecipeHolder.
     */
    private static final List<String> MINE = List.of("drill", "p", "c", "m");

    private static List<String> texts(GuiGraphics page) { return page.getStrings().stream().map(GuiGraphics.DrawnString::text).toList(); }

    private static List<String> ids(List<ItemStack> stacks) {
        // Only the registry path is kept, so expectations read "drill_bearing" with no namespace.
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
    }

    @Test
    void aDrillPageShowsTheRecipeWithItsFluidBitAndChancesUnderTheirSlots() {
        GameHost host = Hosted.host();
        IRecipeCategory<DrillRecipeDefinition> category = host.jei.getCategory(DrillRecipeCategory.RECIPE_TYPE);
        assertEquals("Drill Recipe", category.getTitle().getString());
        // JEI must list one entry for every drill recipe the loader holds.
        assertEquals(DrillRecipeLoader.getAll().size(), host.jei.getRecipes(DrillRecipeCategory.RECIPE_TYPE).size());
        DrillRecipeDefinition shipped = DrillRecipeLoader.get(id("iron"));
        // The shipped iron recipe draws no fluid or tier lines, only the vein, its 100 ticks per
        // cycle and its stress figure.
        assertEquals(List.of("Vein:", "iron", "Ticks per cycle:", "100", "Stress impact:", "4x RPM"),
            texts(JeiRuntime.drawPage(category, shipped, 0, 0)));
        // An unknown output gets neither a slot nor a label, so the 25% label stays under the diamond's slot.
        DrillRecipeDefinition recipe = new DrillRecipeDefinition(id("test"), id("gold"), ResourceLocation.parse("minecraft:lava"), 100,
            List.of(new DrillOutput(ResourceLocation.parse("minecraft:raw_gold"), 2, 1f), new DrillOutput(id("no_such_item"), 1, 0.5f),
                new DrillOutput(ResourceLocation.parse("minecraft:diamond"), 1, 0.25f)),
            80, 100, id("drill_tier_diamond"), DrillRecipeDefinition.noCatalysts());
        GuiGraphics page = JeiRuntime.drawPage(category, recipe, 0, 0);
        // The raw gold at chance 1 gets no label and the unknown item is dropped, so "25%" is the
        // only chance label and the ninth string drawn.
        assertEquals(List.of("Vein:", "gold", "Ticks per cycle:", "80", "Stress impact:", "1.56x RPM", "Requires:", "Diamond drill", "25%"), texts(page));
        JeiRuntime.Layout layout = JeiRuntime.layout(category, recipe);
        // Three slots: the lava first, then raw gold and diamond, with no slot for the unknown
        // item.
        assertEquals(3, layout.slots.size());
        assertEquals(Fluids.LAVA, layout.slots.get(0).fluids.get(0).getFluid());
        assertEquals(100, layout.slots.get(0).fluids.get(0).getAmount());
        JeiRuntime.Slot diamond = layout.slots.get(2);
        assertEquals(List.of("diamond"), ids(diamond.items));
        GuiGraphics.DrawnString chance = page.getStrings().get(8);
        // The label is centred on a slot 18 pixels wide and placed 19 below its top: a
        // 16-pixel-wide label would start at diamond.x + 9 - 8 = diamond.x + 1.
        assertEquals(diamond.x + 9 - host.mc.font.width("25%") / 2, chance.x());
        assertEquals(diamond.y + 19, chance.y());
    }

    @Test
    void thePluginListsTheDedicatedRecipesUnderCreatesCategoriesWithTheirCatalysts() {
        GameHost host = Hosted.host();
        assertEquals(List.of("drill_bearing", "drill_head"), ids(host.jei.getCatalysts(DrillRecipeCategory.RECIPE_TYPE)));
        // Other tests may leave their own recipes in the manager: only these are looked for.
        RecipeManager manager = host.server.getRecipeManager();
        // before is a copy of the current recipes; with adds the three test recipes to it, and
        // replaceRecipes(before) in finally undoes the change.
        List<RecipeHolder<?>> before = new ArrayList<>(manager.getRecipes()), with = new ArrayList<>(before);
        with.add(recipe("p", PressRecipeTypes.PRESSING_SERIALIZER.get()));
        with.add(recipe("c", PressRecipeTypes.COMPACTING_SERIALIZER.get()));
        with.add(recipe("m", MixerRecipeTypes.MIXING_SERIALIZER.get()));
        manager.replaceRecipes(with);
        try {
            // A new runtime is built after the manager has changed, so the plugin collects its
            // recipes from the modified set.
            JeiRuntime jei = new JeiRuntime(new DrillJeiPlugin());
            List<String> seen = new ArrayList<>();
            // Each category becomes one line: its id path, the distinct MINE ids among its
            // recipes, and its catalysts' paths.
            for (IRecipeCategory<?> category : jei.getCategories())
                seen.add(category.getRecipeType().getUid().getPath() + " " + jei.getRecipes(category.getRecipeType()).stream()
                    .map(r -> r instanceof RecipeHolder<?> h ? h.id().getPath() : "drill").filter(MINE::contains).distinct().toList()
                    + " " + ids(jei.getCatalysts(category.getRecipeType())));
            assertEquals(List.of("drill_recipe [drill] [drill_bearing, drill_head]", "pressing [p] [advanced_mechanical_press]",
                "compacting [c] [advanced_mechanical_press]", "mixing [m] [advanced_mixer]"), seen);
        } finally {
            manager.replaceRecipes(before);
        }
    }

    private static RecipeHolder<?> recipe(String path, RecipeSerializer<?> serializer) {
        // All three share the same iron ingot to nugget JSON; only the id and the serializer tell
        // them apart.
        return new RecipeHolder<>(id(path), serializer.fromJson(JsonParser.parseString(
            "{\"ingredients\":[{\"item\":\"minecraft:iron_ingot\"}],\"results\":[{\"item\":\"minecraft:iron_nugget\"}]}").getAsJsonObject()));
    }
}
