// Stand-in for the game's Biome.
package net.minecraft.world.level.biome;

public final class Biome {}
