// Stand-in for Minecraft's SoundManager (stubs/): the sounds playing on the client, nothing audible.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;

/**
 * Each namespace's sounds.json is read on the first play in that namespace and kept, where the
 * game reads them all at resource reload. Sounds leave the playing list only through stop and
 * never by finishing.
 */
public class SoundManager {
    public record Playing(ResourceLocation sound, SoundSource source) {}

    private final List<Playing> playing = new ArrayList<>();
    /** Per namespace, the events its assets/<ns>/sounds.json defines with at least one sound file that exists. */
    private final Map<String, Set<String>> events = new HashMap<>();
    private final Set<ResourceLocation> warned = new HashSet<>();

    /** Plays only an event that a sounds.json defines; the game's and Create's own can't be had here and all play. */
    public void play(ResourceLocation sound, SoundSource source) {
        boolean known = ResourceManager.UNREAD.contains(sound.getNamespace())
            || events.computeIfAbsent(sound.getNamespace(), SoundManager::load).contains(sound.getPath());
        if (known) playing.add(new Playing(sound, source));
        else if (warned.add(sound)) System.err.println("Unable to play unknown soundEvent: " + sound);
    }
    public void stop(ResourceLocation sound, SoundSource source) {
        playing.removeIf(p -> (sound == null || p.sound().equals(sound)) && (source == null || p.source() == source));
    }
    public List<Playing> getPlaying() { return playing; }

    private static Set<String> load(String namespace) {
        Set<String> defined = new HashSet<>();
        ResourceManager.CLIENT.getResource(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json")).ifPresent(res -> {
            try (Reader r = res.openAsReader()) {
                for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                    for (JsonElement s : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                        ResourceLocation name = ResourceLocation.parse(s.isJsonObject() ? s.getAsJsonObject().get("name").getAsString() : s.getAsString());
                        if (ResourceManager.CLIENT.getResource(name.withPath("sounds/" + name.getPath() + ".ogg")).isPresent()) defined.add(event.getKey());
                        else System.err.println("File " + name + " does not exist, cannot add it to event " + namespace + ":" + event.getKey());
                    }
            } catch (Exception e) {
                System.err.println("Cannot read sounds.json of " + namespace + ": " + e.getMessage());
            }
        });
        return defined;
    }
}
