// Stand-in for the game's Attribute: a name and a default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
