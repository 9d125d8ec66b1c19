// Stand-in for the game's Scoreboard: an empty board, as a world without objectives has.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.List;

public class Scoreboard {
    public Objective getDisplayObjective(DisplaySlot slot) { return null; }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) { return List.of(); }
}
