// Stand-in for Minecraft's CreativeModeTab (stubs/): only its key is used here.
package net.minecraft.world.item;

public final class CreativeModeTab {}
