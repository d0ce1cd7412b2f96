// Stand-in for Minecraft's Language (stubs/): en_us from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Built once and never replaced, whereas the game injects a new instance whenever the language
     * changes.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            ResourceManager.CLIENT.listResources("lang", id -> id.getPath().endsWith("/en_us.json")).forEach((id, res) -> {
                try (Reader r = res.openAsReader()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                        instance.entries.put(e.getKey(), e.getValue().getAsString());
                } catch (Exception e) {
                    System.err.println("Cannot read language file " + id + ": " + e.getMessage());
                }
            });
        }
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
