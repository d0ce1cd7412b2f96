// Stand-in for Minecraft's LevelRenderer (stubs/): one client frame, with every draw recorded in the buffer source.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Every block entity and entity in the client level is drawn on each call with full-bright light
 * and no overlay, where the game uses the light at each position, and nothing is culled. Renderers
 * are built on first use and kept across frames. Every render stage event fires only after all
 * drawing is done, each with the same new pose stack, where the game fires each stage partway
 * through the frame.
 */
public class LevelRenderer {
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> BLOCK_ENTITY_RENDERERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new HashMap<>();

    /** Draws each block entity and entity with its renderer (each built once), then fires each render stage. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void renderFrame(Minecraft mc, float partialTick) {
        if (mc.level == null) return;
        BlockEntityRendererProvider.Context beContext = new BlockEntityRendererProvider.Context();
        BlockEntityRenderers.PROVIDERS.forEach((type, p) -> BLOCK_ENTITY_RENDERERS.computeIfAbsent(type, t -> p.create(beContext)));
        EntityRendererProvider.Context eContext = new EntityRendererProvider.Context();
        EntityRenderers.PROVIDERS.forEach((type, p) -> ENTITY_RENDERERS.computeIfAbsent(type, t -> p.create(eContext)));
        Camera camera = new Camera(mc.player == null ? Vec3.ZERO : mc.player.getEyePosition());
        Vec3 cam = camera.getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        boolean visualized = VisualizationManager.supportsVisualization(mc.level);
        for (BlockEntity be : mc.level.getBlockEntities()) {
            BlockEntityRenderer renderer = BLOCK_ENTITY_RENDERERS.get(be.getType());
            if (renderer == null || visualized && SimpleBlockEntityVisualizer.skipsVanillaRender(be)) continue;
            BlockPos pos = be.getBlockPos();
            PoseStack pose = new PoseStack();
            pose.translate(pos.getX() - cam.x, pos.getY() - cam.y, pos.getZ() - cam.z);
            renderer.render(be, partialTick, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
        for (Entity e : mc.level.getEntities()) {
            EntityRenderer renderer = ENTITY_RENDERERS.get(e.getType());
            if (renderer == null) continue;
            PoseStack pose = new PoseStack();
            pose.translate(e.getX() - cam.x, e.getY() - cam.y, e.getZ() - cam.z);
            renderer.render(e, e.getYRot(), partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
        }
        buffers.endBatch();
        PoseStack pose = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, camera, runsNormally -> partialTick));
    }
}
