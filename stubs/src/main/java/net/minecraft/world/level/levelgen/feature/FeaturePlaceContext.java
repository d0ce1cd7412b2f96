// Stand-in for Minecraft's FeaturePlaceContext (stubs/).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

/**
 * Holds no random source.
 */
public record FeaturePlaceContext<FC>(LevelAccessor level, BlockPos origin, FC config) {}
