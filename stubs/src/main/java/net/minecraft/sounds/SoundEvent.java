// Stand-in for Minecraft's SoundEvent (stubs/).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
    private final ResourceLocation location;
    private final float range;

    private SoundEvent(ResourceLocation location, float range) {
        this.location = location;
        this.range = range;
    }

    /**
     * The range is stored as a fixed 16 here, while the game scales it with volume.
     */
    public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location, 16f); }
    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) { return new SoundEvent(location, range); }
    public ResourceLocation getLocation() { return location; }
    @Override public String toString() { return location.toString(); }
}
