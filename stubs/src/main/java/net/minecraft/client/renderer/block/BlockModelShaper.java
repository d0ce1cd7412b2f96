// Stand-in for Minecraft's BlockModelShaper (stubs/): block state to model location, and its baked model.
package net.minecraft.client.renderer.block;

import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    /** The id of the block, with its properties sorted by name as "name=value,...". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        Map<String, String> props = new TreeMap<>();
        state.getValues().forEach((p, v) -> props.put(p.getName(), ((Property) p).getName((Comparable) v)));
        String variant = props.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
    }

    public static BakedModel getBlockModel(BlockState state) { return ModelBakery.baked.get(stateToModelLocation(state)); }
}
