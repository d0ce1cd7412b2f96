// Stand-in for Minecraft's BakedModel (stubs/): a model ready to draw; here it has no quads.
package net.minecraft.client.resources.model;

public interface BakedModel {}
