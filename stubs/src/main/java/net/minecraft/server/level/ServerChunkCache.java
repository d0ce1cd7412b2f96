// Stand-in for Minecraft's ServerChunkCache (stubs/).
package net.minecraft.server.level;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) { this.level = level; }

    public boolean hasChunk(int x, int z) { return level.hasChunk(x, z); }
}
