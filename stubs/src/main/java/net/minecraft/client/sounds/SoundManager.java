// Stand-in for Minecraft's SoundManager (stubs/): the sounds playing on the client, nothing audible.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    public record Playing(ResourceLocation sound, SoundSource source) {}

    private final List<Playing> playing = new ArrayList<>();
    private final List<Playing> stopped = new ArrayList<>();

    public void play(ResourceLocation sound, SoundSource source) { playing.add(new Playing(sound, source)); }
    public void stop(ResourceLocation sound, SoundSource source) {
        stopped.add(new Playing(sound, source));
        playing.removeIf(p -> (sound == null || p.sound().equals(sound)) && (source == null || p.source() == source));
    }
    public List<Playing> getPlaying() { return playing; }
    public List<Playing> getStopped() { return stopped; }
}
