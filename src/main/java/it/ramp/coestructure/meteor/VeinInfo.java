package it.ramp.coestructure.meteor;

import net.minecraft.resources.ResourceLocation;

/**
 * Informazioni su una vena: id, nome visualizzato e disponibilità di una zona.
 */
public record VeinInfo(
        ResourceLocation id,
        String displayName,
        boolean hasAvailableZone
) {}
