// Stand-in for the game's text Style: a font and a colour.
package net.minecraft.network.chat;

public record Style(FontDescription font, Integer color) {
    public static final Style EMPTY = new Style(null, null);

    public Style withFont(FontDescription font) { return new Style(font, color); }

    public Style withColor(int rgb) { return new Style(font, rgb); }
}
