// Stand-in for GeckoLib's GeoBlockRenderer (stubs/): runs the controllers, then records one draw of model, texture and animation.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoBlockEntity> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager().getControllers())
            controller.process();
        ResourceLocation texture = model.getTextureResource(animatable);
        // The buffer gets one text label of the three paths instead of model vertices, unlike
        // GeckoLib, which renders the model's geometry.
        bufferSource.getBuffer(getRenderType(animatable, texture, bufferSource, partialTick)).draw(
            model.getModelResource(animatable) + " " + texture + " " + model.getAnimationResource(animatable),
            poseStack.last().pose(), light, overlay);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }
}
