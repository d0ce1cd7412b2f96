/*
 * Draws a DrillRecipeDefinition as a JEI entry on a blank 230×220 canvas. setRecipe places the
 * interactive slots: the input fluid at the top left and the outputs in a grid that wraps after
 * six. draw then paints a still 3D drill head model, a text column with vein, cycle ticks, stress
 * per RPM and any required drill bit, and a chance label under each output. draw repeats
 * setRecipe's grid stepping and skip rules exactly, so each label lines up with its slot; a change
 * to one loop has to be made in the other. The model is rendered from one lazily built block
 * entity shared by all draws.
 */
package it.ramp.coestructure.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import it.ramp.coestructure.RecreateCoreConfig;
import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillHeadBlock;
import it.ramp.coestructure.drill.DrillHeadBlockEntity;
import it.ramp.coestructure.drill.DrillRecipeDefinition;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * JEI category that shows a {@link DrillRecipeDefinition} as a recipe entry.
 *
 * <p>Layout (230 × 220 px): the input fluid in the top-left corner, a 3D drill head
 * preview, the recipe details on the right and the output items with their chances below.</p>
 */
public class DrillRecipeCategory implements IRecipeCategory<DrillRecipeDefinition> {

    /**
     * The type id coestructure:drill_recipe ties this category to the recipes the plugin registers
     * under the same constant.
     */
    public static final RecipeType<DrillRecipeDefinition> RECIPE_TYPE =
            RecipeType.create("coestructure", "drill_recipe",
                    DrillRecipeDefinition.class);

    // -------------------------------------------------------------------------
    // Layout constants
    // -------------------------------------------------------------------------
    private static final int WIDTH = 230;
    /**
     * Blank canvas size; the output grid origin and text column below are placed inside it.
     */
    private static final int HEIGHT = 220;

    /**
     * Screen point the model's origin is moved to before scaling.
     */
    private static final int MODEL_X = 60;
    private static final int MODEL_Y = 52;
    /**
     * Scale from block units to GUI pixels, so one block spans about 19 px.
     */
    private static final float MODEL_SCALE = 19.0f;

    /**
     * Left edge of the text column on the right side of the model.
     */
    private static final int TEXT_X = 118;
    
    private static final int OUTPUT_X = 5;
    /**
     * Top-left of the output grid, shared by setRecipe and the chance labels in draw.
     */
    private static final int OUTPUT_Y = 130;

    private final IDrawable background;
    private final IDrawable icon;

    /**
     * Created on first draw and reused by every later draw and recipe, since the preview never
     * changes.
     */
    private static DrillHeadBlockEntity fakeDrillHead;

    private static DrillHeadBlockEntity getFakeDrillHead() {
        if (fakeDrillHead == null) {
            // The BIG state selects the large drill head variant for the preview.
            BlockState bigState = RecreateCoreMod.DRILL_HEAD_BLOCK.get().defaultBlockState()
                    .setValue(DrillHeadBlock.BIG, true);
            // Built at the origin and never placed in a level; it serves only as render input.
            fakeDrillHead = new DrillHeadBlockEntity(BlockPos.ZERO, bigState);
        }
        return fakeDrillHead;
    }

    public DrillRecipeCategory(IGuiHelper guiHelper) {
        // Blank background, so everything visible comes from slots and draw.
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(
                new ItemStack(RecreateCoreMod.DRILL_HEAD_ITEM.get()));
    }

    // -------------------------------------------------------------------------
    // IRecipeCategory
    // -------------------------------------------------------------------------

    @Override
    public RecipeType<DrillRecipeDefinition> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.coestructure.drill_recipe");
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    // -------------------------------------------------------------------------
    // Recipe layout
    // -------------------------------------------------------------------------

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, DrillRecipeDefinition recipe,
                          IFocusGroup focuses) {
        // Fluid Input slot (Top-left corner)
        if (recipe.fluidId() != null) {
            // Looking up an unknown id in the fluid registry gives its default entry, the empty
            // fluid, which the next check filters out.
            Fluid fluid = BuiltInRegistries.FLUID.get(recipe.fluidId());
            if (fluid != null && fluid != Fluids.EMPTY) {
                // Drawn as a 16×16 fluid tile showing the recipe's fluid amount in mB, with the
                // fluid marked as a recipe input.
                builder.addSlot(RecipeIngredientRole.INPUT, 5, 5)
                       .setFluidRenderer(1, false, 16, 16)
                       .addFluidStack(fluid, recipe.fluidAmountMb());
            }
        }

        // Cursor for the grid; starts at the origin and moves one slot per shown output.
        int outputX = OUTPUT_X;
        int outputY = OUTPUT_Y;

        for (DrillRecipeDefinition.DrillOutput output : recipe.outputs()) {
            Item item = BuiltInRegistries.ITEM.get(output.itemId());
            // Unknown item ids resolve to air; they are skipped without using a grid cell.
            if (item == null || item == Items.AIR) continue;

            // Count is raised to at least 1 so a zero or negative count still shows an item.
            builder.addSlot(RecipeIngredientRole.OUTPUT, outputX, outputY)
                    .addItemStack(new ItemStack(item, Math.max(1, output.count())));

            outputX += 19; // 18px slot + 1px spacing
            // Cells sit at x 5, 24, 43, 62, 81 and 100; the next step reaches 119, which is over
            // 110, so it wraps to x 5, 28 px lower, which fits six slots per row.
            if (outputX > 110) {
                outputX = OUTPUT_X;
                outputY += 28;
            }
        }
    }

    @Override
    public void draw(DrillRecipeDefinition recipe, IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics, double mouseX, double mouseY) {

        // --- drill head 3D model preview ---
        PoseStack ms = guiGraphics.pose();
        // Pushed so the model transforms do not leak into the text drawn afterwards.
        ms.pushPose();
        try {
            DrillHeadBlockEntity be = getFakeDrillHead();

            // The z of 100 lifts the model in front of the flat background.
            ms.translate(MODEL_X, MODEL_Y, 100f);
            // Y is negated because GUI y grows downward while model y grows upward.
            ms.scale(MODEL_SCALE, -MODEL_SCALE, MODEL_SCALE);
            ms.mulPose(Axis.XP.rotationDegrees(22.5f));
            // A 22.5° downward tilt and a 225° turn give a corner-on isometric view.
            ms.mulPose(Axis.YP.rotationDegrees(225));

            MultiBufferSource.BufferSource buf =
                    Minecraft.getInstance().renderBuffers().bufferSource();

            // Partial tick 0 renders a still pose. Full-bright light lights the model regardless of
            // any level.
            DrillHeadJeiRenderer.INSTANCE.render(be, 0, ms, buf, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);

            // Flushes the buffered geometry now, so the model is drawn before the text.
            buf.endBatch();
        } catch (Exception e) {
            // The preview is optional; a render failure must not break the recipe view
        } finally {
            // Popped on every path, so the text below is drawn unscaled.
            ms.popPose();
        }

        Font font = Minecraft.getInstance().font;
        int y = 12;

        // Vein
        guiGraphics.drawString(font, "Vein:", TEXT_X, y, 0xFFFFFF, false);
        // Only the path is shown; the namespace is dropped.
        guiGraphics.drawString(font, recipe.veinId().getPath(), TEXT_X, y + 11, 0xFFFFFF, false);
        y += 30;

        // Cycle duration
        guiGraphics.drawString(font, "Ticks per cycle:", TEXT_X, y, 0xFFFFFF, false);
        guiGraphics.drawString(font, String.valueOf(recipe.ticksPerCycle()), TEXT_X, y + 11, 0xFFFFFF, false);
        y += 30;

        // Stress impact
        int maxRpm = RecreateCoreConfig.DRILL_MAX_RPM.get();
        // Stress is shown per RPM at the configured maximum. For example, a stress impact of 8 and
        // a max of 4 RPM gives 2.0, shown as "2x RPM"; with a max of 256 it gives 0.03125, shown
        // as "0.03x RPM".
        float stressPerRpm = (float) recipe.stressImpact() / maxRpm;
        String stressText = (stressPerRpm == Math.floor(stressPerRpm)) ? (int)stressPerRpm + "x RPM" : String.format("%.2f", stressPerRpm) + "x RPM";
        guiGraphics.drawString(font, "Stress impact:", TEXT_X, y, 0xFFFFFF, false);
        guiGraphics.drawString(font, stressText, TEXT_X, y + 11, 0xFFFFFF, false);
        y += 30;

        // Drill bit requirement
        if (recipe.drillBit() != null) {
            String path = recipe.drillBit().getPath();
            String prefix = "drill_tier_";
            String drillName;
            // A path like drill_tier_iron becomes "Iron drill" by capitalizing the first character
            // after the prefix; any other path is shown unchanged.
            if (path.startsWith(prefix)) {
                drillName = Character.toUpperCase(path.charAt(prefix.length()))
                        + path.substring(prefix.length() + 1) + " drill";
            } else {
                drillName = path;
            }
            guiGraphics.drawString(font, "Requires:", TEXT_X, y, 0xFFFFFF, false);
            guiGraphics.drawString(font, drillName, TEXT_X, y + 11, 0xFFFFFF, false);
        }

        // Output percentages
        int outputX = OUTPUT_X;
        // Same origin and stepping as setRecipe, so each label lands under its slot.
        int outputY = OUTPUT_Y;

        for (DrillRecipeDefinition.DrillOutput output : recipe.outputs()) {
            Item item = BuiltInRegistries.ITEM.get(output.itemId());
            // Must skip exactly the outputs setRecipe skipped, or labels shift onto the wrong
            // slots.
            if (item == null || item == Items.AIR) continue;

            // Guaranteed outputs (a chance of 1.0 or more) get no label.
            if (output.chance() < 1.0f) {
                // Rounded to a whole percent; a chance of 0.255 gives 25.5, which rounds to "26%".
                String chanceText = Math.round(output.chance() * 100) + "%";
                int textWidth = font.width(chanceText);
                // Centred on the 18 px slot (x + 9) and placed just below it (y + 19), in grey.
                guiGraphics.drawString(font, chanceText, outputX + 9 - textWidth / 2, outputY + 19, 0xAAAAAA, false);
            }

            // Same 19 px step and wrap at 110 as setRecipe.
            outputX += 19;
            if (outputX > 110) {
                outputX = OUTPUT_X;
                outputY += 28;
            }
        }
    }
}
