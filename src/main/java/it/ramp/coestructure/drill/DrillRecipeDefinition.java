/*
 * Immutable records describe one drill recipe. Each holds the vein it uses, an optional input
 * fluid and its amount, the item outputs with counts and chances, the cycle length, the stress
 * impact, an optional drill bit, and catalyst fluids.
 */
package it.ramp.coestructure.drill;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public record DrillRecipeDefinition(
        ResourceLocation id,
        ResourceLocation veinId,
        @Nullable ResourceLocation fluidId,
        int fluidAmountMb,
        List<DrillOutput> outputs,
        int ticksPerCycle,
        int stressImpact,
        @Nullable ResourceLocation drillBit,
        List<CatalystFluid> catalysts) {

    public record DrillOutput(ResourceLocation itemId, int count, float chance) {}

    public record CatalystFluid(ResourceLocation fluidId, int amountMb, float chanceMultiplier) {}

    /**
     * This is the shared immutable empty list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<CatalystFluid> noCatalysts() {
        return Collections.emptyList();
    }
}
