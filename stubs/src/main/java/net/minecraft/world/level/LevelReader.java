// Stand-in for Minecraft's LevelReader (stubs/).
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean isClientSide();
    int getHeight(Heightmap.Types type, int x, int z);
    int getMinBuildHeight();
    int getMaxBuildHeight();
}
