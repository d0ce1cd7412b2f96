// Stand-in for Minecraft's ModelBakery (stubs/): one baked model for every state of every block.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBakery {
    /** The map last baked; changes made to it during ModelEvent.ModifyBakingResult stay in it. */
    public static Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();

    public static Map<ModelResourceLocation, BakedModel> bakeAll() {
        baked = new HashMap<>();
        for (Block block : BuiltInRegistries.BLOCK)
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                ModelResourceLocation loc = BlockModelShaper.stateToModelLocation(state);
                baked.put(loc, new SimpleBakedModel(loc));
            }
        return baked;
    }
}
