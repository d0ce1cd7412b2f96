// Stand-in for Minecraft's Biome (stubs/): only its identity matters here.
package net.minecraft.world.level.biome;

public final class Biome {}
