// Stand-in for the game's scoreboard Objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public record Objective(String name) {
    public Component getDisplayName() { return Component.literal(name); }
}
