// Stand-in for GeckoLib's DefaultedBlockGeoModel (stubs/): the three block paths derived from one id.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

public class DefaultedBlockGeoModel<T> extends GeoModel<T> {
    private final ResourceLocation model, texture, animation;

    public DefaultedBlockGeoModel(ResourceLocation id) {
        model = id.withPath("geo/block/" + id.getPath() + ".geo.json");
        texture = id.withPath("textures/block/" + id.getPath() + ".png");
        animation = id.withPath("animations/block/" + id.getPath() + ".animation.json");
    }

    @Override public ResourceLocation getModelResource(T animatable) { return model; }
    @Override public ResourceLocation getTextureResource(T animatable) { return texture; }
    @Override public ResourceLocation getAnimationResource(T animatable) { return animation; }
}
