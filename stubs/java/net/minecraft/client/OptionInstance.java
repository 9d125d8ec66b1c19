// Stand-in for the game's OptionInstance: one option's value, kept within its range by set.
package net.minecraft.client;

import java.util.function.UnaryOperator;

public final class OptionInstance<T> {
    private final UnaryOperator<T> range;
    private T value;

    public OptionInstance(T initial, UnaryOperator<T> range) {
        this.range = range;
        this.value = initial;
    }

    public T get() { return value; }

    /**
     * This clamps; the game instead replaces an out-of-range value with the initial one.
     */
    public void set(T value) { this.value = range.apply(value); }
}
