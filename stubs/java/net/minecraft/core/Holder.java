// Stand-in for the game's registry Holder: a value and, when registered, its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key, T value) {
    public static <T> Holder<T> direct(T value) { return new Holder<>(null, value); }

    public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
}
