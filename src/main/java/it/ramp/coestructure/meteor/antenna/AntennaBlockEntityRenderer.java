package it.ramp.coestructure.meteor.antenna;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer for {@link AntennaBlockEntity}.
 *
 * <p>Two modes:
 * <ul>
 *   <li><b>Normal</b> ({@code ghost = false}): the default GeckoLib render type.</li>
 *   <li><b>Ghost</b> ({@code ghost = true}): {@code entityTranslucentCull} render type.</li>
 * </ul>
 */
public class AntennaBlockEntityRenderer extends GeoBlockRenderer<AntennaBlockEntity> {

    /**
     * Fixed at construction, so a single renderer instance always draws in the same mode.
     */
    private final boolean ghost;

    /** Standard constructor — normal render type, for world rendering. */
    public AntennaBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        // Used when the renderer is registered for normal world rendering.
        this(context, false);
    }

    /**
     * @param ghost {@code true} → translucent render type
     */
    public AntennaBlockEntityRenderer(BlockEntityRendererProvider.Context context, boolean ghost) {
        // Every tier shares one model instance type, so all tiers look identical.
        super(new AntennaGeoModel());
        this.ghost = ghost;
    }

    @Override
    public RenderType getRenderType(AntennaBlockEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        if (ghost) {
            // Translucent with back-face culling, so texture alpha shows through the ghost.
            return RenderType.entityTranslucentCull(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }
}
