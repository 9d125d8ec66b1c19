/*
 * Defines settings that a menu can show as text, step to their next value, and store as a string
 * and read back. Bool flips between on and off. Choice walks a fixed list of labels by index. Both
 * fall back to the default they were built with when the stored text is missing or unreadable.
 */
package dev.elrotro.menu.feature;

/** A per-addon customisable setting. */
public abstract class Option {
    public final String key;
    public final String label;

    protected Option(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public abstract String display();

    public abstract void cycle();

    public abstract String serialize();

    public abstract void deserialize(String s);

    public static final class Bool extends Option {
        public boolean value;
        private final boolean def;

        Bool(String key, String label, boolean def) {
            super(key, label);
            this.value = def;
            this.def = def;
        }

        @Override
        public String display() {
            return value ? "On" : "Off";
        }

        @Override
        public void cycle() {
            value = !value;
        }

        @Override
        public String serialize() {
            return Boolean.toString(value);
        }

        @Override
        public void deserialize(String s) {
            // Null restores the default. Any other text that is not "true" in some letter case
            // reads as false.
            this.value = s == null ? def : Boolean.parseBoolean(s);
        }
    }

    public static final class Choice extends Option {
        public final String[] values;
        public int index;
        private final int def;

        Choice(String key, String label, int def, String... values) {
            super(key, label);
            this.values = values;
            this.index = def;
            this.def = def;
        }

        public String value() {
            return values[index];
        }

        @Override
        public String display() {
            return values[index];
        }

        @Override
        public void cycle() {
            // Wraps around, so with three values index 2 steps to 0.
            index = (index + 1) % values.length;
        }

        @Override
        public String serialize() {
            // Stores the position, not the label, so a saved choice follows the order of the
            // values array.
            return Integer.toString(index);
        }

        @Override
        public void deserialize(String s) {
            try {
                // Out-of-range numbers are clamped, so "7" with three values gives 2 and "-4"
                // gives 0. Null or non-numeric text throws NumberFormatException, which is caught
                // below and restores the default.
                index = Math.max(0, Math.min(values.length - 1, Integer.parseInt(s)));
            } catch (RuntimeException e) {
                index = def;
            }
        }
    }
}
