/*
 * Holds the menu's shared look: ARGB color constants, four font styles that each point at a font
 * resource in the elrotro-menu namespace, and factories that wrap plain text in one of those
 * styles. Two helpers derive colors at draw time: mix blends two colors channel by channel, and
 * alpha fades a single color while keeping its RGB.
 */
package dev.elrotro.menu.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;

/**
 * Only static members and a private constructor, so the class is never instantiated.
 */
public final class Theme {
    private Theme() {}

    // -- Color palette (ARGB) --
    public static final int BASE        = 0xF20C0D10;
    public static final int SURFACE     = 0xFF14161A;
    public static final int RAISED      = 0xFF1B1E24;
    public static final int HOVER       = 0xFF22262E;
    public static final int SELECTED    = 0xFF262B34;
    public static final int BORDER_SUBTLE = 0xFF20232A;
    public static final int BORDER      = 0xFF2B3038;
    public static final int BORDER_STRONG = 0xFF3A414C;
    public static final int TEXT        = 0xFFF2F4F7;
    public static final int TEXT_SECONDARY = 0xFF99A1AD;
    public static final int TEXT_MUTED  = 0xFF6B7280;
    public static final int TEXT_ON_ACCENT = 0xFFFFFFFF;
    public static final int ACCENT      = 0xFFFF6A2C;
    public static final int ACCENT_HOVER = 0xFFFF7F4A;
    /**
     * These two reuse ACCENT's RGB with alpha 0x24 and 0x59 to give translucent accent tints.
     */
    public static final int ACCENT_SOFT = 0x24FF6A2C;
    public static final int ACCENT_BORDER = 0x59FF6A2C;
    public static final int SUCCESS     = 0xFF3ECF8E;
    public static final int WARNING     = 0xFFF5C542;
    public static final int DANGER      = 0xFFF2555A;
    /**
     * Black with alpha 0xA6.
     */
    public static final int SCRIM       = 0xA6000000;

    // -- Typography: Inter variants shipped as font resources --
    private static final Style BODY =
            Style.EMPTY.withFont(
                    new FontDescription.Resource(Identifier.fromNamespaceAndPath("elrotro-menu", "inter")));
    private static final Style SEMIBOLD =
            Style.EMPTY.withFont(
                    new FontDescription.Resource(Identifier.fromNamespaceAndPath("elrotro-menu", "inter_semibold")));
    private static final Style TITLE =
            Style.EMPTY.withFont(
                    new FontDescription.Resource(Identifier.fromNamespaceAndPath("elrotro-menu", "inter_title")));
    private static final Style SMALL =
            Style.EMPTY.withFont(
                    new FontDescription.Resource(Identifier.fromNamespaceAndPath("elrotro-menu", "inter_small")));

    /**
     * Each call builds a new literal component, so styling or appending to one result leaves the
     * others untouched.
     */
    public static MutableComponent body(String text) { return Component.literal(text).withStyle(BODY); }
    public static MutableComponent semibold(String text) { return Component.literal(text).withStyle(SEMIBOLD); }
    public static MutableComponent title(String text) { return Component.literal(text).withStyle(TITLE); }
    public static MutableComponent small(String text) { return Component.literal(text).withStyle(SMALL); }

    /** Linear interpolation between two ARGB colors, t clamped to [0,1]. */
    public static int mix(int a, int b, float t) {
        // Clamping keeps the blend between the two endpoints; an out-of-range t could push a
        // channel below 0 or above 255 and spill into its neighbour when repacked.
        t = Math.max(0, Math.min(1, t));
        // The unsigned shift matters for alpha: 0xFF000000 >>> 24 is 255, while >> would give -1.
        int aa = a >>> 24, ar = (a >>> 16) & 0xFF, ag = (a >>> 8) & 0xFF, ab = a & 0xFF;
        int ba = b >>> 24, br = (b >>> 16) & 0xFF, bg = (b >>> 8) & 0xFF, bb = b & 0xFF;
        // Example: mixing SURFACE and HOVER at t = 0.5 takes red from 0x14 (20) toward 0x22 (34),
        // giving round(27.0) = 27 = 0x1B.
        int ra = Math.round(aa + (ba - aa) * t);
        int rr = Math.round(ar + (br - ar) * t);
        int rg = Math.round(ag + (bg - ag) * t);
        int rb = Math.round(ab + (bb - ab) * t);
        return (ra << 24) | (rr << 16) | (rg << 8) | rb;
    }

    /** Scale a color's alpha by factor clamped to [0,1]. */
    public static int alpha(int color, float factor) {
        // Example: ACCENT at factor 0.5 gives round(255 × 0.5) = 128 = 0x80, while the mask keeps
        // its RGB bits unchanged.
        int a = Math.round(((color >>> 24) & 0xFF) * Math.max(0, Math.min(1, factor)));
        return (a << 24) | (color & 0xFFFFFF);
    }
}
