// Stand-in for Minecraft's LevelChunkSection (stubs/): a 16-block-high slice of a chunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;

public class LevelChunkSection {
    private final LevelChunk chunk;
    private final int bottomY;

    LevelChunkSection(LevelChunk chunk, int bottomY) {
        this.chunk = chunk;
        this.bottomY = bottomY;
    }

    /**
     * This scans all 4096 blocks per call; the game reads a stored count of non-air blocks.
     */
    public boolean hasOnlyAir() {
        int x0 = chunk.getPos().getMinBlockX(), z0 = chunk.getPos().getMinBlockZ();
        for (int y = bottomY; y < bottomY + 16; y++)
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    if (!chunk.getBlockState(new BlockPos(x0 + x, y, z0 + z)).isAir()) return false;
        return true;
    }
}
