/*
 * Hooks client startup on the mod bus. For the drill bearing, press and mixer it installs Flywheel
 * visualizers that suppress the vanilla block entity renderers, while also registering those
 * renderers for when visualization is off. It wraps the drill casing models for connected textures
 * and draws a ghost antenna while an antenna block item is held and aimed at a block. The static
 * ghostRenderer is filled during renderer registration and read each frame by onRenderLevel, which
 * stays idle until then.
 */
package it.ramp.coestructure.client;

import com.simibubi.create.content.contraptions.bearing.BearingRenderer;
import com.simibubi.create.content.contraptions.bearing.BearingVisual;
import com.simibubi.create.foundation.block.connected.CTModel;
import com.simibubi.create.foundation.block.connected.SimpleCTBehaviour;
import com.simibubi.create.foundation.model.ModelSwapper;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import it.ramp.coestructure.RecreateCoreMod;
import it.ramp.coestructure.drill.DrillBearingBlockEntity;
import it.ramp.coestructure.drill.DrillHeadBlockEntityRenderer;
import it.ramp.coestructure.drill.client.DrillSpriteShifts;
import it.ramp.coestructure.meteor.antenna.AntennaBlock;
import it.ramp.coestructure.meteor.antenna.AntennaBlockEntity;
import it.ramp.coestructure.meteor.antenna.AntennaBlockEntityRenderer;
import it.ramp.coestructure.meteor.client.MeteorEntityRenderer;
import it.ramp.coestructure.ponder.client.CoestructurePonderPlugin;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only mod events: renderers, visuals and models.
 * Registered through {@link EventBusSubscriber} with dist = CLIENT.
 */
@EventBusSubscriber(modid = "coestructure", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /** Cached ghost BER for placement preview. */
    private static AntennaBlockEntityRenderer ghostRenderer;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        AdvancedPartialModels.init();
        // Stop the drill sound on the client when it should no longer play
        DrillBearingBlockEntity.registerClientSoundNotifier((be, shouldPlay) -> {
            // Only the stop case is handled here. Because stop matches by sound location and
            // source, it ends every playing instance of the drill running sound in the blocks
            // category, not only this bearing's.
            if (!shouldPlay) {
                Minecraft.getInstance().getSoundManager()
                    .stop(RecreateCoreMod.DRILL_RUNNING.get().getLocation(), SoundSource.BLOCKS);
            }
        });
        // Drill bearing uses Create's bearing visual; skip the vanilla BER.
        SimpleBlockEntityVisualizer.builder(RecreateCoreMod.DRILL_BEARING_BE_TYPE.get())
            .factory((context, blockEntity, partialTick) ->
                new BearingVisual(context, blockEntity, partialTick))
            .skipVanillaRender(be -> true)
            .apply();
        // Advanced Press: skip vanilla BER, render piston via Flywheel visual.
        // Advanced Mixer: skip vanilla BER, render cogwheel+pole+head via visual.
        SimpleBlockEntityVisualizer.builder(RecreateCoreMod.MECHANICAL_PRESS_BE_TYPE.get())
            .factory((context, blockEntity, partialTick) ->
                new AdvancedPressVisual(context, blockEntity, partialTick))
            .skipVanillaRender(be -> true)
            .apply();
        // Returning true from skipVanillaRender means the block entity renderers registered below
        // are not called while this visual is in use. Those renderers also return early on their
        // own when visualization is supported.
        SimpleBlockEntityVisualizer.builder(RecreateCoreMod.MECHANICAL_MIXER_BE_TYPE.get())
            .factory((context, blockEntity, partialTick) ->
                new AdvancedMixerVisual(context, blockEntity, partialTick))
            .skipVanillaRender(be -> true)
            .apply();
        PonderIndex.addPlugin(new CoestructurePonderPlugin());
        // The ghost preview listens to a game-bus event, which the mod bus of this class never sees.
        NeoForge.EVENT_BUS.addListener(ClientModEvents::onRenderLevel);
    }

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Every blockstate model of the drill casing is wrapped in a CTModel using the CASING
        // sprite shift, so adjacent casings join their textures.
        ModelSwapper.swapModels(
            event.getModels(),
            ModelSwapper.getAllBlockStateModelLocations(RecreateCoreMod.DRILL_CASING_BLOCK.get()),
            model -> new CTModel(model,
                new SimpleCTBehaviour(DrillSpriteShifts.CASING))
        );
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(RecreateCoreMod.METEOR_ENTITY_TYPE.get(), MeteorEntityRenderer::new);
        event.registerBlockEntityRenderer(RecreateCoreMod.DRILL_HEAD_BE_TYPE.get(), DrillHeadBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(RecreateCoreMod.DRILL_BEARING_BE_TYPE.get(),
            ctx -> new BearingRenderer(ctx));
        event.registerBlockEntityRenderer(RecreateCoreMod.MECHANICAL_PRESS_BE_TYPE.get(),
            AdvancedMechanicalPressRenderer::new);
        event.registerBlockEntityRenderer(RecreateCoreMod.MECHANICAL_MIXER_BE_TYPE.get(),
            AdvancedMechanicalMixerRenderer::new);
        // Antenna BER — two instances: the regular one for placed blocks, and a
        // ghost one kept in ghostRenderer, which onRenderLevel uses for the
        // held-item placement preview.
        event.registerBlockEntityRenderer(RecreateCoreMod.ANTENNA_BLOCK_ENTITY_TYPE.get(),
            ctx -> {
                // Each time the game builds block entity renderers, this replaces ghostRenderer
                // with one built from the current context. The placed-block renderer is returned
                // separately.
                ghostRenderer = new AntennaBlockEntityRenderer(ctx, true);
                return new AntennaBlockEntityRenderer(ctx);
            });
    }

    // ═══════════════════════════════════════════════════════════
    //  Ghost antenna preview
    // ═══════════════════════════════════════════════════════════

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Limited to one stage so the ghost is drawn once per frame, after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        // Stays null until the antenna renderer factory has run.
        if (ghostRenderer == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.hitResult == null) return;
        if (mc.hitResult.getType() != HitResult.Type.BLOCK) return;

        ItemStack held = mc.player.getMainHandItem();
        if (!(held.getItem() instanceof BlockItem bi)) return;
        if (!(bi.getBlock() instanceof AntennaBlock)) return;

        BlockHitResult hit = (BlockHitResult) mc.hitResult;
        // The ghost goes on the block next to the hit face, e.g. aiming at the top of (10, 64, -3)
        // gives (10, 65, -3).
        BlockPos ghostPos = hit.getBlockPos().relative(hit.getDirection());
        // Uses the default state, not a state chosen from the placement context.
        BlockState ghostState = bi.getBlock().defaultBlockState();

        // Check placement feasibility
        boolean canPlace = ghostState.canSurvive(mc.level, ghostPos);
        // The overlay differs from NO_OVERLAY only when the antenna could not survive at the ghost
        // position.
        int overlay = canPlace
            ? OverlayTexture.NO_OVERLAY
            : OverlayTexture.pack(0, 0);

        // A throwaway block entity built every frame and never added to the level. It gets the
        // level only so the renderer can query it.
        AntennaBlockEntity ghost = new AntennaBlockEntity(ghostPos, ghostState);
        ghost.setLevel(mc.level);

        Vec3 cam = event.getCamera().getPosition();
        event.getPoseStack().pushPose();
        // The pose stack at this stage is camera-relative, so the block position minus the camera
        // position moves the origin to the ghost block's corner.
        event.getPoseStack().translate(
            ghostPos.getX() - cam.x,
            ghostPos.getY() - cam.y,
            ghostPos.getZ() - cam.z);

        MultiBufferSource.BufferSource buf = mc.renderBuffers().bufferSource();
        ghostRenderer.render(ghost,
            event.getPartialTick().getGameTimeDeltaPartialTick(false),
            event.getPoseStack(), buf, LightTexture.FULL_BRIGHT, overlay);

        // Flushes the shared buffer right away, so the ghost is drawn during this stage rather
        // than in a later batch.
        buf.endBatch();
        // Matches the push above, restoring the pose stack for other listeners.
        event.getPoseStack().popPose();
    }

}
