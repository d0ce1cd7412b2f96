package it.ramp.coestructure.meteor.client;

import com.mojang.blaze3d.vertex.PoseStack;

import it.ramp.coestructure.meteor.MeteorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for {@link MeteorEntity}: a plain textured cube filling the 2x2x2 entity box.
 */
public class MeteorEntityRenderer extends EntityRenderer<MeteorEntity> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "coestructure", "textures/entity/meteor.png");

    public MeteorEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(MeteorEntity meteor, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int light) {
        poseStack.pushPose();
        // The unit cube spans 0..1 from the entity's feet; this centres it and scales it to 2 blocks.
        poseStack.translate(-1, 0, -1);
        poseStack.scale(2f, 2f, 2f);
        // Full-bright light (0xF000F0): a burning meteor glows whatever the light around it.
        buffer.getBuffer(RenderType.entitySolid(getTextureLocation(meteor)))
                .draw("cube", poseStack.last().pose(), 0xF000F0, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorEntity meteor) {
        return TEXTURE;
    }
}
