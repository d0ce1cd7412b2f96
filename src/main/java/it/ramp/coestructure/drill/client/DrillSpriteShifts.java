package it.ramp.coestructure.drill.client;

import com.simibubi.create.foundation.block.connected.AllCTTypes;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;
import com.simibubi.create.foundation.block.connected.CTSpriteShifter;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * This class is client-only; Create's connected-texture classes must not be loaded on a dedicated
 * server.
 */
@OnlyIn(Dist.CLIENT)
public class DrillSpriteShifts {

    /**
     * Created when the class loads and pairs the base casing texture with its connected-texture
     * sheet.
     */
    public static final CTSpriteShiftEntry CASING = CTSpriteShifter.getCT(AllCTTypes.OMNIDIRECTIONAL,
            ResourceLocation.fromNamespaceAndPath("coestructure", "block/drill_casing"),
            ResourceLocation.fromNamespaceAndPath("coestructure", "block/drill_casing_connected"));

    public static void init() {
        // Calling this loads the class, so the static sprite shift entries are created
        // and registered with CTSpriteShifter.
    }
}
