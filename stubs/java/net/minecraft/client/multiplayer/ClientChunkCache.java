// Stand-in for the game's client chunk cache.
package net.minecraft.client.multiplayer;

public class ClientChunkCache {
    /**
     * Always 0 here, unlike the game's count of loaded chunks.
     */
    public int getLoadedChunksCount() { return 0; }
}
