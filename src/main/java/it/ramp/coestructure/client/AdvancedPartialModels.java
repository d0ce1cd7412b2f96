package it.ramp.coestructure.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * Partial model references for the Advanced Press and Mixer.
 * <p>
 * These are referenced by the renderers to draw moving parts.
 */
public final class AdvancedPartialModels {

    // -- Advanced Mechanical Press parts --
    /** Piston head model. */
    public static final PartialModel MECHANICAL_PRESS_HEAD = block("advanced_mechanical_press/head");

    // -- Advanced Mechanical Mixer parts --
    /** Cogwheel model (rotates with shaft). */
    public static final PartialModel MECHANICAL_MIXER_COGWHEEL = block("advanced_mixer/cogwheel");
    /** Animated pole (descends with head offset). */
    public static final PartialModel MECHANICAL_MIXER_POLE = block("advanced_mixer/pole");
    /** Animated head (rotates + descends with offset). */
    public static final PartialModel MECHANICAL_MIXER_HEAD = block("advanced_mixer/head");

    /**
     * Holds constants only and is never instantiated.
     */
    private AdvancedPartialModels() {}

    private static PartialModel block(String path) {
        // Every path resolves under the coestructure namespace with a "block/" prefix. For
        // example, "advanced_mixer/pole" becomes coestructure:block/advanced_mixer/pole.
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("coestructure", "block/" + path));
    }

    /**
     * Called from {@link ClientModEvents} to ensure the partial models
     * are created before model baking.
     */
    public static void init() {
        // Calling this loads the class, which runs the static initializers above.
    }
}
