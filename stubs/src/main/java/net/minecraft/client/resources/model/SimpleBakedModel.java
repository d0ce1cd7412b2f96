// Stand-in for Minecraft's SimpleBakedModel (stubs/): the model baked for one location.
package net.minecraft.client.resources.model;

public record SimpleBakedModel(ModelResourceLocation location) implements BakedModel {}
