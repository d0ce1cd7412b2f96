/*
 * Turns each JSON file found under the drill_recipes data folder into a DrillRecipeDefinition
 * whenever data packs reload, then serves static lookups over the result. The framework parses the
 * files with GSON and hands them to apply, which reads each object field by field, applies
 * defaults to optional fields and collects recipes into two fresh maps, one keyed by recipe id and
 * one grouping recipes by vein. A file with a bad vein or fluid, or any other parse error, is
 * skipped with a message while the rest still load. The static maps are replaced only after every
 * file is processed, so lookups read the previous full set until then. findByVeinFluidAndBit walks
 * the vein grouping and returns the first recipe whose fluid and drill bit both match.
 */
package it.ramp.coestructure.drill;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Data pack reload listener for {@link DrillRecipeDefinition} recipes.
 *
 * <p>Each recipe maps a vein, an optional input fluid and an optional drill bit to a list of
 * item outputs, plus optional catalyst fluids.</p>
 *
 * <p>Place JSON files in {@code data/<namespace>/drill_recipes/<name>.json}.</p>
 */
public class DrillRecipeLoader extends SimpleJsonResourceReloadListener {

    /**
     * Plain Gson with no custom adapters; the parent listener uses it only to read each file into
     * a JsonElement tree.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Keyed by the recipe's resource id, the file path without its extension. Reassigned, never
     * cleared, on each reload.
     */
    private static Map<ResourceLocation, DrillRecipeDefinition> byId = new HashMap<>();
    /**
     * Lists keep the order in which apply met the files, and that order decides which recipe
     * findByVeinFluidAndBit returns when several match.
     */
    private static Map<ResourceLocation, List<DrillRecipeDefinition>> byVein = new HashMap<>();

    public DrillRecipeLoader() {
        // The folder name passed here is what limits loading to files under
        // data/<namespace>/drill_recipes/.
        super(GSON, "drill_recipes");
    }

    @Override
    protected void apply(@Nonnull Map<ResourceLocation, JsonElement> resources,
                         @Nonnull ResourceManager manager,
                         @Nonnull ProfilerFiller profiler) {
        // Filled locally so that a failing file leaves the live maps untouched until the swap at
        // the end.
        Map<ResourceLocation, DrillRecipeDefinition> loadedById = new HashMap<>();
        Map<ResourceLocation, List<DrillRecipeDefinition>> loadedByVein = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : resources.entrySet()) {
            ResourceLocation id = entry.getKey();
            try {
                // Throws if the file's top level is not an object; the catch below then skips the
                // file.
                JsonObject json = entry.getValue().getAsJsonObject();

                // A missing "vein" key makes get return null and the call throw, which the catch
                // turns into a skipped file; tryParse returns null only for a malformed id string.
                ResourceLocation veinId = ResourceLocation.tryParse(json.get("vein").getAsString());
                if (veinId == null) {
                    System.err.println("[CoeStructure] Drill recipe " + id + ": invalid vein, skipping.");
                    continue;
                }

                // Stays null when "fluid" is absent, so the recipe only matches lookups made with
                // a null fluid.
                ResourceLocation fluidId = null;
                if (json.has("fluid")) {
                    fluidId = ResourceLocation.tryParse(json.get("fluid").getAsString());
                    if (fluidId == null) {
                        System.err.println("[CoeStructure] Drill recipe " + id + ": invalid fluid id, skipping.");
                        continue;
                    }
                }

                // Defaults when a key is absent: 1000 mB of fluid, 100 ticks per cycle and a
                // stress impact of 8.
                int fluidAmountMb = json.has("fluid_amount_mb") ? json.get("fluid_amount_mb").getAsInt() : 1000;
                int ticksPerCycle = json.has("ticks_per_cycle") ? json.get("ticks_per_cycle").getAsInt() : 100;
                int stressImpact  = json.has("stress_impact") ? json.get("stress_impact").getAsInt() : 8;
                // Unlike vein and fluid, an unparsable drill_bit is not a skip: it becomes null
                // and the recipe is stored with no bit requirement.
                ResourceLocation drillBit = json.has("drill_bit") ? ResourceLocation.tryParse(json.get("drill_bit").getAsString()) : null;

                List<DrillRecipeDefinition.DrillOutput> outputs = new ArrayList<>();
                if (json.has("outputs")) {
                    JsonArray arr = json.getAsJsonArray("outputs");
                    for (JsonElement el : arr) {
                        JsonObject out = el.getAsJsonObject();
                        ResourceLocation itemId = ResourceLocation.tryParse(out.get("item").getAsString());
                        // A bad item id drops only that output entry; the recipe keeps the others
                        // and may end up with none.
                        if (itemId == null) continue;
                        int count = out.has("count") ? out.get("count").getAsInt() : 1;
                        // Chance defaults to 1.0, meaning a guaranteed drop; count defaults to 1.
                        float chance = out.has("chance") ? out.get("chance").getAsFloat() : 1.0f;
                        outputs.add(new DrillRecipeDefinition.DrillOutput(itemId, count, chance));
                    }
                }

                List<DrillRecipeDefinition.CatalystFluid> catalysts = new ArrayList<>();
                if (json.has("catalysts")) {
                    JsonArray arr = json.getAsJsonArray("catalysts");
                    for (JsonElement el : arr) {
                        JsonObject cat = el.getAsJsonObject();
                        ResourceLocation catFluid = ResourceLocation.tryParse(cat.get("fluid").getAsString());
                        if (catFluid == null) continue;
                        // Each catalyst defaults to 1000 mB and a chance multiplier of 1.0; bad
                        // fluid ids drop only that catalyst.
                        int catAmount = cat.has("amount_mb") ? cat.get("amount_mb").getAsInt() : 1000;
                        float catMult = cat.has("chance_multiplier") ? cat.get("chance_multiplier").getAsFloat() : 1.0f;
                        catalysts.add(new DrillRecipeDefinition.CatalystFluid(catFluid, catAmount, catMult));
                    }
                }

                DrillRecipeDefinition recipe = new DrillRecipeDefinition(
                        id, veinId, fluidId, fluidAmountMb, outputs, ticksPerCycle, stressImpact, drillBit, catalysts);

                loadedById.put(id, recipe);
                // A vein's list is created on first use, so every key in loadedByVein has at least
                // one recipe.
                loadedByVein.computeIfAbsent(veinId, k -> new ArrayList<>()).add(recipe);

            } catch (Exception e) {
                // Catches any failure for this file, including a wrong JSON type or a missing
                // required key, logs it and moves on to the next file.
                System.err.println("[CoeStructure] Error loading drill recipe " + id + ": " + e.getMessage());
            }
        }

        // Swapping in both maps together keeps byId and byVein describing the same set of recipes.
        byId = loadedById;
        byVein = loadedByVein;
        System.out.println("[CoeStructure] Loaded " + byId.size() + " drill recipes.");
    }

    // -------------------------------------------------------------------------
    // Public lookup
    // -------------------------------------------------------------------------

    public static Collection<DrillRecipeDefinition> getAll() {
        // Returns a view of the current byId map, not a copy; a view taken before a reload keeps
        // showing the old map.
        return byId.values();
    }

    @Nullable
    public static DrillRecipeDefinition get(ResourceLocation id) {
        return byId.get(id);
    }

    public static List<DrillRecipeDefinition> getForVein(ResourceLocation veinId) {
        // Unknown veins give an empty list, never null, so callers can iterate without checking.
        return byVein.getOrDefault(veinId, Collections.emptyList());
    }

    /**
     * Find the first drill recipe that matches the given vein, fluid, and drill bit.
     * Pass {@code null} for {@code drillBitId} to match only recipes without a drill bit.
     */
    @Nullable
    public static DrillRecipeDefinition findByVeinFluidAndBit(ResourceLocation veinId,
                                                               ResourceLocation fluidId,
                                                               @Nullable ResourceLocation drillBitId) {
        // Scans only the recipes for this vein, in load order, and returns the first full match.
        for (DrillRecipeDefinition recipe : getForVein(veinId)) {
            // Objects.equals lets a null fluid match only recipes that declare no fluid, and the
            // other way round.
            if (!Objects.equals(recipe.fluidId(), fluidId)) continue;
            // With drillBitId null only bit-less recipes match; with an id such as
            // ns:drill_tier_iron only recipes naming that exact bit match, so a bit-less recipe is
            // not a fallback.
            boolean bitMatches = drillBitId == null
                    ? (recipe.drillBit() == null)
                    : drillBitId.equals(recipe.drillBit());
            if (bitMatches) return recipe;
        }
        return null;
    }
}
