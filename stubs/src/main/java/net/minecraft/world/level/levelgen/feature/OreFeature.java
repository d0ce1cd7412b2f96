// Stand-in for Minecraft's OreFeature (stubs/): this host's flat generator places no ores.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public class OreFeature {
    public boolean place(FeaturePlaceContext<OreConfiguration> context) { return false; }
}
