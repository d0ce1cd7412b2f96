package it.ramp.coestructure.meteor.client;

import com.mojang.blaze3d.vertex.PoseStack;

import it.ramp.coestructure.meteor.MeteorEntity;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/**
 * Renderer for {@link MeteorEntity}: a block of blackstone, the crater's rock, filling the 2x2x2
 * entity box.
 */
public class MeteorEntityRenderer extends EntityRenderer<MeteorEntity> {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "coestructure", "textures/entity/meteor.png");

    private final BlockRenderDispatcher blockRenderer;

    public MeteorEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(MeteorEntity meteor, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int light) {
        poseStack.pushPose();
        // The block model spans 0..1 from the entity's feet; this centres it and scales it to 2 blocks.
        poseStack.translate(-1, 0, -1);
        poseStack.scale(2f, 2f, 2f);
        // Full-bright light: a burning meteor glows whatever the light around it.
        blockRenderer.renderSingleBlock(Blocks.BLACKSTONE.defaultBlockState(), poseStack, buffer,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(MeteorEntity meteor) {
        return TEXTURE;
    }
}
