// Stand-in for Minecraft's EntityRendererProvider (stubs/).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/**
 * Its context offers only the block render dispatcher.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with. */
    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher = new BlockRenderDispatcher();

        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }
    }
}
