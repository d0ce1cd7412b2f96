/*
 * Reads the JSON files under the coestructure_veins data folder on each resource reload. Each file
 * becomes a VeinDefinition, with defaults for missing fields, and the results are published
 * through static lookups. A fresh map is filled and then assigned in one step, replacing the
 * previous set. Files that fail to parse are logged and skipped.
 */
package it.ramp.coestructure.vein;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class VeinDefinitionLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();
    /**
     * Replaced rather than cleared on each reload, and empty until the first apply.
     */
    private static Map<ResourceLocation, VeinDefinition> definitions = new HashMap<>();

    public VeinDefinitionLoader() {
        super(GSON, "coestructure_veins");
    }

    @Override
    protected void apply(@Nonnull Map<ResourceLocation, JsonElement> resources, @Nonnull ResourceManager manager, @Nonnull ProfilerFiller profiler) {
        // Filled on the side so the published map is untouched while the files are parsed.
        Map<ResourceLocation, VeinDefinition> loaded = new HashMap<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : resources.entrySet()) {
            ResourceLocation id = entry.getKey();
            try {
                JsonObject json = entry.getValue().getAsJsonObject();
                // Defaults: the display name falls back to the file's path, the icon to
                // minecraft:barrier, spacing to 32, separation to 8 and max extractions to 100.
                String displayName = json.has("display_name") ? json.get("display_name").getAsString() : id.getPath();
                String icon = json.has("icon") ? json.get("icon").getAsString() : "minecraft:barrier";
                int spacing = json.has("spacing") ? json.get("spacing").getAsInt() : 32;
                int separation = json.has("separation") ? json.get("separation").getAsInt() : 8;
                // Without a salt, the id's hash is used, so a vein keeps the same salt across
                // reloads as long as its id is unchanged.
                int salt = json.has("salt") ? json.get("salt").getAsInt() : Math.abs(id.hashCode());
                // A missing infinite field means true; only an explicit false makes the vein
                // finite.
                boolean infinite = !json.has("infinite") || json.get("infinite").getAsBoolean();
                int maxExtractions = json.has("max_extractions") ? json.get("max_extractions").getAsInt() : 100;
                // Left null rather than defaulted, so an absent minimum can be told apart from
                // zero.
                Integer minExtractions = json.has("min_extractions") ? json.get("min_extractions").getAsInt() : null;
                // Upper-cased at load, so every stored colour is in upper case whatever the JSON
                // used.
                String waypointColor = json.has("waypoint_color") ? json.get("waypoint_color").getAsString().toUpperCase() : null;

                loaded.put(id, new VeinDefinition(id, displayName, icon, spacing, separation, salt, infinite, maxExtractions, minExtractions, waypointColor));
            } catch (Exception e) {
                System.err.println("[CoeStructure] Error loading vein definition " + id + ": " + e.getMessage());
            }
        }

        // Published only after every file has been processed.
        definitions = loaded;
        System.out.println("[CoeStructure] Loaded " + definitions.size() + " vein definitions.");
    }

    public static Collection<VeinDefinition> getAll() {
        // Returns a view of the current map's values. After a reload, an earlier view still
        // reflects the previous map.
        return definitions.values();
    }

    public static VeinDefinition get(ResourceLocation id) {
        // Returns null when no definition has that id.
        return definitions.get(id);
    }
}
