// Stand-in for the game's ResourceKey: a registry name and an entry name, printed as the game does.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    public static <T> ResourceKey<T> create(Identifier registry, Identifier id) { return new ResourceKey<>(registry, id); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
