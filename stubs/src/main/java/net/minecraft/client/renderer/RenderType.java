// Stand-in for Minecraft's RenderType (stubs/): a name and, for entity types, a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType solid() { return new RenderType("solid", null); }
    public static RenderType cutoutMipped() { return new RenderType("cutout_mipped", null); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType entityTranslucentCull(ResourceLocation texture) { return new RenderType("entity_translucent_cull", texture); }
}
