// Stand-in for the loader's Person: an author's name.
package net.fabricmc.loader.api.metadata;

public record Person(String getName) {}
