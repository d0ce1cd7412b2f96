package it.ramp.coestructure.client;

import com.simibubi.create.content.kinetics.press.PressingBehaviour;

/**
 * Shared piston animation math for the Advanced Mechanical Press.
 * <p>
 * Shortens the head travel of the pressing mode by 3 pixels to match the
 * Advanced Press model.
 */
public final class AdvancedPressAnimation {
    private static final float PIXELS_PER_BLOCK = 16.0f;
    private static final float LOWERED_HEAD_PIXELS = 3.0f;

    private AdvancedPressAnimation() {}

    /**
     * Calculates the visual head offset matching the Advanced Press model.
     *
     * @param behaviour The press behaviour providing the rendered head offset and working depth
     * @param partialTicks The partial tick time for interpolation
     * @return The shared visual head offset in blocks
     */
    public static float getHeadOffset(PressingBehaviour behaviour, float partialTicks) {
        float animationProgress = behaviour.getRenderedHeadOffset(partialTicks);
        // Subtracts 3/16 block from the mode's full travel. For example, a travel of 1.0 becomes
        // 0.8125. The result is clamped at zero, so a travel shorter than 3/16 gives no movement
        // instead of a negative one.
        float correctedTravel = Math.max(0f, behaviour.mode.headOffset - (LOWERED_HEAD_PIXELS / PIXELS_PER_BLOCK));
        // Scales the corrected travel by the animation progress, so both renderers share the same
        // number.
        return animationProgress * correctedTravel;
    }
}
