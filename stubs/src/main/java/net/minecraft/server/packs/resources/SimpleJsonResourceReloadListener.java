// Stand-in for Minecraft's SimpleJsonResourceReloadListener (stubs/): data/<ns>/<folder>/**.json as ns:path.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler);

    /** Files that fail to parse are reported and left out, as the game does. */
    @Override public void onResourceManagerReload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        manager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = resource.openAsReader()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) jsons.put(id, json);
            } catch (Exception e) {
                System.err.println("Couldn't parse data file '" + id + "' from '" + file + "': " + e.getMessage());
            }
        });
        // The game reads the files in a prepare step off the main thread and applies them later;
        // here both run in this one call.
        apply(jsons, manager, ProfilerFiller.EMPTY);
    }
}
