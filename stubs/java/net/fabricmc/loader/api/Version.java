// Stand-in for the loader's Version: the version text as the mod's metadata gives it.
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {}
