// Stand-in for Create's ModelSwapper (stubs/): wraps baked models in the baked map.
package com.simibubi.create.foundation.model;

import java.util.*;
import java.util.function.Function;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.*;
import net.minecraft.world.level.block.Block;

public final class ModelSwapper {
    public static void swapModels(Map<ModelResourceLocation, BakedModel> models, List<ModelResourceLocation> locations, Function<BakedModel, BakedModel> factory) {
        // Locations missing from the map are skipped, while Create's version puts the factory's
        // result for them too.
        for (ModelResourceLocation location : locations) models.computeIfPresent(location, (l, model) -> factory.apply(model));
    }

    public static List<ModelResourceLocation> getAllBlockStateModelLocations(Block block) {
        return block.getStateDefinition().getPossibleStates().stream().map(BlockModelShaper::stateToModelLocation).toList();
    }
}
