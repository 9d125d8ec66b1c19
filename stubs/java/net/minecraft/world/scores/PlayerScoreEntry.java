// Stand-in for the game's PlayerScoreEntry: one line of an objective.
package net.minecraft.world.scores;

public record PlayerScoreEntry(String owner, int value) {}
