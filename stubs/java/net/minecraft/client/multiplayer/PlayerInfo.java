// Stand-in for the game's PlayerInfo: one player-list entry with its latency.
package net.minecraft.client.multiplayer;

/**
 * A plain record here, with a name where the game's holds a profile.
 */
public record PlayerInfo(String name, int getLatency) {}
