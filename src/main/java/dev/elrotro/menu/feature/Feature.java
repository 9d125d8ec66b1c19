package dev.elrotro.menu.feature;

import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * A single toggleable client feature: a HUD element, an overlay, or a behaviour.
 */
public abstract class Feature {
    public enum Category {
        ALL("All"), HUD("HUD"), PVP("PvP"), UTILITY("Utility");

        public final String label;
        Category(String label) { this.label = label; }
    }

    public final String id;
    public final String name;
    public final String description;
    public final Category category;
    /** Icon name. */
    public final String icon;

    /**
     * Filled by bool and choice from subclass field initializers, so the list follows declaration
     * order.
     */
    public final List<Option> options = new ArrayList<>();

    /**
     * Where the element sits, for any screen size.
     * anchorX/anchorY is the anchor fraction: 0 = left/top, 0.5 = centred, 1 = right/bottom.
     * offsetX/offsetY shift the element away from that anchor.
     */
    public float anchorX;
    public float anchorY;
    public int offsetX;
    public int offsetY;

    private boolean enabled;

    protected Feature(String id, String name, String description, Category category, String icon, boolean defaultEnabled) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.icon = icon;
        // Set directly, so a feature on by default never runs onEnable at construction.
        this.enabled = defaultEnabled;
    }

    public boolean isEnabled() { return enabled; }

    /**
     * Returns when the state is unchanged, so onEnable and onDisable run only on a real change.
     */
    public void setEnabled(boolean value) {
        if (enabled == value) return;
        enabled = value;
        if (value) onEnable(); else onDisable();
    }

    /** Runs once when the feature turns on. */
    protected void onEnable() {}

    protected void onDisable() {}

    /** Whether this feature occupies a position on the HUD. */
    public boolean hasHud() { return false; }

    /** Once per 20 Hz game tick. Anything that must feel smooth runs in {@link #frame}. */
    public void tick(Minecraft mc) {}

    /** Once per rendered frame, for logic that has to be as smooth as the rest of rendering. */
    public void frame(Minecraft mc) {}

    /** Size of the element in virtual pixels (0x0 for elements not placed on the HUD). */
    public int[] measure(Minecraft mc, Font font) { return new int[]{0, 0}; }

    /** Render the element at (x, y). {@code editor} is true inside the HUD editor. */
    public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {}

    /** Absolute x for a {@code width}px element on a {@code screenWidth}px screen. */
    public int x(int screenWidth, int width) {
        // For example, with anchorX 1, a 320px screen, width 50 and offset −4, this gives 320 − 4
        // − 50 = 266, so the right edge sits at 316.
        return Math.round(anchorX * screenWidth) + offsetX - Math.round(anchorX * width);
    }

    public int y(int screenHeight, int height) {
        return Math.round(anchorY * screenHeight) + offsetY - Math.round(anchorY * height);
    }

    /** Re-anchor against the screen given where the element currently is. */
    public void place(int x, int y, int width, int height, int screenWidth, int screenHeight) {
        // The element's centre as a fraction of the screen. Each axis snaps to an anchor by
        // thirds.
        float cx = (x + width / 2f) / screenWidth;
        float cy = (y + height / 2f) / screenHeight;
        anchorX = cx < 1f / 3f ? 0f : cx < 2f / 3f ? 0.5f : 1f;
        anchorY = cy < 1f / 3f ? 0f : cy < 2f / 3f ? 0.5f : 1f;
        // This is the inverse of x and y, so after placing, x() returns the same x for the same
        // sizes.
        offsetX = x - Math.round(anchorX * screenWidth) + Math.round(anchorX * width);
        offsetY = y - Math.round(anchorY * screenHeight) + Math.round(anchorY * height);
    }

    protected void position(float ax, float ay, int ox, int oy) {
        anchorX = ax;
        anchorY = ay;
        offsetX = ox;
        offsetY = oy;
    }

    protected Option.Bool bool(String key, String label, boolean def) {
        Option.Bool o = new Option.Bool(key, label, def);
        options.add(o);
        return o;
    }

    protected Option.Choice choice(String key, String label, int def, String... values) {
        Option.Choice o = new Option.Choice(key, label, def, values);
        options.add(o);
        return o;
    }

    public Option option(String key) {
        // Returns the first option with a matching key, or null when none matches.
        for (Option o : options) if (o.key.equals(key)) return o;
        return null;
    }

    /** Width and height a run of text lines needs inside the shared panel. */
    protected int[] measureLines(Font font, List<Component> lines) {
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.width(line));
        // For three lines, the height is 3 × 11 + 4 × 2 − 2 = 39. The −2 trims the spacing under
        // the last line.
        return new int[]{w + HUD_PAD_X * 2, lines.size() * HUD_LINE + HUD_PAD_Y * 2 - 2};
    }

    protected static final int HUD_PAD_X = 5;
    protected static final int HUD_PAD_Y = 4;
    protected static final int HUD_LINE = 11;

    protected void drawBox(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean background) {
        if (background) Draw.rounded(g, x, y, w, h, 0x8C0C0D10);
    }

    protected void drawLines(GuiGraphicsExtractor g, Font font, int x, int y, List<Component> lines, int color, boolean shadow) {
        int ly = y + HUD_PAD_Y;
        for (Component line : lines) {
            g.text(font, line, x + HUD_PAD_X, ly, color, shadow);
            ly += HUD_LINE;
        }
    }

    /** "Label value" rendered with two weights. */
    protected static Component labelValue(String label, String value) {
        return Theme.body(label + " ").withStyle(s -> s.withColor(0x99A1AD))
                .append(Theme.semibold(value).withStyle(s -> s.withColor(0xF2F4F7)));
    }
}
