// Stand-in for the game's MutableComponent: literal text with a style and appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    /**
     * Replaces the whole style, while the game's method merges the given style over the current
     * one.
     */
    public MutableComponent withStyle(Style style) { this.style = style; return this; }

    public MutableComponent withStyle(UnaryOperator<Style> change) { this.style = change.apply(style); return this; }

    public MutableComponent append(Component part) { siblings.add(part); return this; }

    @Override public Style getStyle() { return style; }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
}
