// Stand-in for the game's Font: every character 6 px wide, lines 9 px high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    /**
     * Styles add no width here, unlike the game's Font, where bold glyphs are one pixel wider.
     */
    public int width(Component text) { return width(text.getString()); }

    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }
}
