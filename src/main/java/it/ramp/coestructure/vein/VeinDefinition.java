/*
 * Parsed vein definition; minExtractions and waypointColor stay null when its JSON omits them.
 */
package it.ramp.coestructure.vein;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public record VeinDefinition(ResourceLocation id, String displayName, String iconItem, int spacing, int separation,
	int salt, boolean infinite, int maxExtractions, @Nullable Integer minExtractions, @Nullable String waypointColor) {}
