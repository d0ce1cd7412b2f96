/*
 * Draws the drill head's GeckoLib model above its controller, but only while the controller's
 * block state has BIG set. The nested model class always returns the same geometry and animation
 * files, and builds the texture path from the entity's active tier id at render time.
 */
package it.ramp.coestructure.drill;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renderer for DrillHeadBlockEntity:
 *  - Model, texture and animation come from {@link DrillHeadGeoModel}
 *  - Only renders when the controller is BIG, shifted up by Y_OFFSET
 */
public class DrillHeadBlockEntityRenderer extends GeoBlockRenderer<DrillHeadBlockEntity> {

    /** Vertical offset in blocks for the rendered drill head. */
    private static final double Y_OFFSET = 1.0;

    public DrillHeadBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new DrillHeadGeoModel());
    }

    @Override
    public void render(DrillHeadBlockEntity be, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int light, int overlay) {
        // The controller entity sets BIG to true when a tier activates and back to false when its
        // dummies are removed, so an unassembled drill draws nothing from this renderer.
        if (!be.getBlockState().getValue(DrillHeadBlock.BIG)) return;
        // Pushing and later popping the pose keeps the one-block lift from leaking into whatever
        // is rendered after this block entity.
        poseStack.pushPose();
        poseStack.translate(0, Y_OFFSET, 0);
        super.render(be, partialTick, poseStack, buffer, light, overlay);
        poseStack.popPose();
    }

    // -------------------------------------------------------------------------

    public static class DrillHeadGeoModel extends GeoModel<DrillHeadBlockEntity> {

        private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
                "coestructure", "geo/block/drill_head_big.geo.json");

        private static final ResourceLocation TEXTURE_FALLBACK = ResourceLocation.fromNamespaceAndPath(
                "coestructure", "textures/block/drill_head_iron.png");

        private static final ResourceLocation ANIM = ResourceLocation.fromNamespaceAndPath(
                "coestructure", "animations/drill_head_big.animation.json");

        @Override
        public ResourceLocation getModelResource(DrillHeadBlockEntity be) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(DrillHeadBlockEntity be) {
            // The tier id is the text before the colon in a drill tier config entry. The texture
            // path is built straight from it, with no check that the file exists. For example,
            // tier "gold" maps to textures/block/drill_head_gold.png.
            String tier = be.getTierName();
            if (tier != null) {
                return ResourceLocation.fromNamespaceAndPath(
                        "coestructure", "textures/block/drill_head_" + tier + ".png");
            }
            // Used whenever getTierName returns null, meaning no tier is active.
            return TEXTURE_FALLBACK;
        }

        @Override
        public ResourceLocation getAnimationResource(DrillHeadBlockEntity be) {
            return ANIM;
        }
    }
}
