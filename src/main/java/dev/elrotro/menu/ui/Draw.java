/*
 * Static helpers that take a position plus width and height and turn them into
 * GuiGraphicsExtractor.fill calls, which expect two corners. rounded and panel build cut corners
 * out of three fills. The text helpers shift x by the font's measured width, and fit shortens a
 * string until it fits a width. inside uses the same half-open bounds as the fills, so a hit test
 * matches exactly the pixels that were drawn.
 */
package dev.elrotro.menu.ui;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Drawing helpers for the menu UI: rectangles, panels, text placement, the toggle switch and hit
 * tests. Everything is drawn through {@link GuiGraphicsExtractor#fill} and
 * {@link GuiGraphicsExtractor#text}.
 */
public final class Draw {
    private Draw() {}

    /** A filled w × h rectangle at (x, y). */
    public static void rect(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        // fill takes two corners, so x + w and y + h are the far edges, and they are exclusive.
        g.fill(x, y, x + w, y + h, color);
    }

    /** A filled rectangle with its four corner pixels left out. */
    public static void rounded(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) return;
        // Below 3 px in either direction there is no middle left once the corners are cut, so a
        // plain rectangle is drawn instead.
        if (w < 3 || h < 3) { rect(g, x, y, w, h, color); return; }
        // This is a middle block without the outer columns, plus the left and right columns
        // shortened by one pixel at top and bottom. For the 18 × 10 track, that is one 16 × 10
        // fill and two 1 × 8 fills.
        g.fill(x + 1, y, x + w - 1, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /** A rounded fill inside a 1 px rounded border. */
    public static void panel(GuiGraphicsExtractor g, int x, int y, int w, int h, int fill, int border) {
        rounded(g, x, y, w, h, border);
        // The inner shape is inset by 1 on every side, leaving a 1 px ring. When w or h is 2, the
        // inner call draws nothing; when it is 3 or 4, the inner call draws a plain rectangle.
        rounded(g, x + 1, y + 1, w - 2, h - 2, fill);
    }

    /** A 1 px frame around the w × h rectangle. */
    public static void outline(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y + 1, x + 1, y + h - 1, color);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    public static void text(GuiGraphicsExtractor g, Font font, Component text, int x, int y, int color) {
        g.text(font, text, x, y, color, false);
    }

    /** Text centred on cx. */
    public static void textCentered(GuiGraphicsExtractor g, Font font, Component text, int cx, int y, int color) {
        // For example, a width of 30 with cx 100 starts the text at 85. For odd widths, integer
        // division rounds the half down.
        g.text(font, text, cx - font.width(text) / 2, y, color, false);
    }

    /** Text whose right edge sits at right. */
    public static void textRight(GuiGraphicsExtractor g, Font font, Component text, int right, int y, int color) {
        g.text(font, text, right - font.width(text), y, color, false);
    }

    /**
     * The text styled by {@code style}, cut with an ellipsis so it is at most {@code maxWidth} wide.
     */
    public static MutableComponent fit(Font font, String text, int maxWidth, Function<String, MutableComponent> style) {
        MutableComponent whole = style.apply(text);
        if (font.width(whole) <= maxWidth) return whole;
        String cut = text;
        while (!cut.isEmpty() && font.width(style.apply(cut + "…")) > maxWidth) cut = cut.substring(0, cut.length() - 1);
        // stripTrailing stops a space from showing just before the ellipsis.
        return style.apply(cut.stripTrailing() + "…");
    }

    /**
     * An 18 × 10 switch. The knob slides from the left (t = 0, off) to the right (t = 1, on) and
     * the track blends from grey to the accent colour.
     */
    public static void toggle(GuiGraphicsExtractor g, int x, int y, float t, boolean hovered) {
        int track = Theme.mix(hovered ? Theme.BORDER_STRONG : Theme.BORDER, Theme.ACCENT, t);
        rounded(g, x, y, 18, 10, track);
        // The knob's x runs from x + 1 at t = 0 to x + 9 at t = 1, so the 8 px knob always sits 1
        // px inside the 18 px track; t = 0.5 puts it at x + 5.
        rounded(g, x + 1 + Math.round(t * 8), y + 1, 8, 8, Theme.TEXT);
    }

    /** Whether (px, py) lies in the w × h rectangle at (x, y); int points widen to double. */
    public static boolean inside(double px, double py, int x, int y, int w, int h) {
        // The left and top edges count as inside and the right and bottom edges do not, which
        // matches the pixels that rect fills.
        return px >= x && px < x + w && py >= y && py < y + h;
    }
}
