// Stand-in for the game's MobEffect: a name and a colour.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public record MobEffect(String name, int getColor) {
    public Component getDisplayName() { return Component.literal(name); }
}
