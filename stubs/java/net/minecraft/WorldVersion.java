// Stand-in for the game's WorldVersion: the version's name.
package net.minecraft;

public record WorldVersion(String name) {}
