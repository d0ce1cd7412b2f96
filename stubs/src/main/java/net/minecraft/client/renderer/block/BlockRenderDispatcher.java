// Stand-in for Minecraft's BlockRenderDispatcher (stubs/): a block drawn on its own is recorded under its model.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        bufferSource.getBuffer(RenderType.solid())
            .draw(BlockModelShaper.stateToModelLocation(state).toString(), poseStack.last().pose(), packedLight, packedOverlay);
    }
}
