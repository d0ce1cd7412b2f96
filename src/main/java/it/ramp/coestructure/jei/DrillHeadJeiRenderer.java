package it.ramp.coestructure.jei;

import it.ramp.coestructure.drill.DrillHeadBlockEntity;
import it.ramp.coestructure.drill.DrillHeadBlockEntityRenderer;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Standalone {@link GeoBlockRenderer} for the drill head GeckoLib model, used
 * by the JEI category to render a 3D preview.
 */
class DrillHeadJeiRenderer extends GeoBlockRenderer<DrillHeadBlockEntity> {

    /**
     * One shared instance, created the first time this class is used.
     */
    static final DrillHeadJeiRenderer INSTANCE = new DrillHeadJeiRenderer();

    private DrillHeadJeiRenderer() {
        // Uses the same GeckoLib model as the in-world renderer, so the preview matches the placed
        // block.
        super(new DrillHeadBlockEntityRenderer.DrillHeadGeoModel());
    }
}
