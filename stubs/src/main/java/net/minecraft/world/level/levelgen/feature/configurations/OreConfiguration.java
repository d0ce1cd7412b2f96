// Stand-in for Minecraft's OreConfiguration (stubs/).
package net.minecraft.world.level.levelgen.feature.configurations;

public class OreConfiguration {
    public final int size;

    public OreConfiguration(int size) { this.size = size; }
}
