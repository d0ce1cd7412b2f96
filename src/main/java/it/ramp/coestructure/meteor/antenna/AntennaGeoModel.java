package it.ramp.coestructure.meteor.antenna;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedBlockGeoModel;

/**
 * Model provider for all three antenna tiers. The model, texture, and
 * animation file are not tier-specific.
 */
public class AntennaGeoModel extends DefaultedBlockGeoModel<AntennaBlockEntity> {

    public AntennaGeoModel() {
        // DefaultedBlockGeoModel derives the geo, texture and animation paths from this one id,
        // and it is the same for every tier.
        super(ResourceLocation.fromNamespaceAndPath("coestructure", "magnete"));
    }
}
