// Stand-in for Minecraft's EntityRendererProvider (stubs/).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer is built with; the stand-in renderers need nothing from it. */
    class Context {}
}
