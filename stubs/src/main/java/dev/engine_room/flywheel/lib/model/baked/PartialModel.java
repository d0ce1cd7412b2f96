// Stand-in for Flywheel's PartialModel (stubs/): a model drawn apart from its block, by location.
package dev.engine_room.flywheel.lib.model.baked;

import net.minecraft.resources.ResourceLocation;

public final class PartialModel {
    private final ResourceLocation modelLocation;

    private PartialModel(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }

    public static PartialModel of(ResourceLocation modelLocation) { return new PartialModel(modelLocation); }

    public ResourceLocation modelLocation() { return modelLocation; }
}
