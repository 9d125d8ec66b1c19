/*
 * Shows a full-screen editor with two modes: a layout view, where enabled HUD features are drawn
 * live and can be dragged to new positions, and a mods panel with a searchable, scrollable grid of
 * feature cards that toggle features or open a per-feature options popup. Each frame,
 * extractRenderState recomputes the panel geometry with layout(), eases the scroll offset, and
 * draws the current mode's content and then the popup on top. The mouse handlers rebuild the same
 * rectangles to hit-test, so the drawing code and the click code must stay in step. The screen
 * persists changes through ElrotroConfig.save() after toggles, option cycles, resets, finished
 * drags and on close.
 */
package dev.elrotro.menu;

import dev.elrotro.menu.cosmetics.CapesScreen;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.feature.Option;
import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.SettingsScreen;
import dev.elrotro.menu.ui.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

/**
 * The screen opens in layout mode and returns to the screen it was given when closed.
 */
public final class ElrotroMenuScreenNew extends Screen {

    /**
     * PAD is the inset of the header and grid from the panel's sides, GAP is the spacing between
     * cards in both directions, and HEADER_H is the strip above the grid.
     */
    private static final int PAD = 16;
    private static final int GAP = 10;
    private static final int HEADER_H = 52;
    private static final int CARD_H = 72;

    /**
     * Despite its name, this texture is drawn as the "Mods" button in the centre cluster.
     */
    private static final Identifier GEAR =
            Identifier.fromNamespaceAndPath("elrotro-menu", "textures/icons/mods.png");
    private static final Identifier LOGO =
            Identifier.fromNamespaceAndPath("elrotro-menu", "textures/logo.png");
    private static final Identifier CAPE_ICON =
            Identifier.fromNamespaceAndPath("elrotro-menu", "textures/icons/cape.png");
    private static final Identifier SETTINGS_ICON =
            Identifier.fromNamespaceAndPath("elrotro-menu", "textures/icons/settings.png");

    /**
     * LAYOUT draws the live HUD and the centre cluster, and MODS draws the panel with the card
     * grid.
     */
    private enum Mode { MODS, LAYOUT }

    private final Screen parent;

    /**
     * Reference time for the fade-in in openAlpha.
     */
    private final long openedAt = System.currentTimeMillis();
    /**
     * Per-feature hover glow from 0 to 1, keyed by feature id and eased in drawCard.
     */
    private final Map<String, Float> hover = new HashMap<>();
    /**
     * Toggle knob positions from 0 to 1, keyed by the feature id plus "_toggle".
     */
    private final Map<String, Float> toggleAnim = new HashMap<>();
    /**
     * Time of the previous frame, used to compute the frame delta for every animation.
     */
    private long lastFrame = System.currentTimeMillis();

    /**
     * Right Shift from MODS comes back here, and Escape from here goes to MODS.
     */
    private Mode mode = Mode.LAYOUT;

    // Centered panel bounds (menu mode).
    private int px, py, pw, ph;
    // Grid bounds (menu mode).
    private int gridY, gridH;
    /**
     * Set by layout(): 1, 2 or 3 columns depending on the panel width.
     */
    private int cols;
    private int cardW;
    /**
     * Rendered offset, which eases toward scrollTarget. The target is clamped to the content
     * height in drawGrid, not where it is changed.
     */
    private float scroll;
    private float scrollTarget;

    // Per-feature options popup.
    private Feature optionsFor;

    // Search.
    private String query = "";
    /**
     * While true, typed characters and Backspace edit the query.
     */
    private boolean searchFocused;

    // Drag (layout mode).
    private Feature dragging;
    /**
     * Offset from the grabbed widget's top-left corner to the cursor, so the widget does not jump
     * to the cursor when a drag starts.
     */
    private int dragDx, dragDy;
    /**
     * Set by drawHud on every frame. mouseClicked reads it, so a click acts on the widget found
     * under the cursor in the last drawn frame.
     */
    private Feature hovered;

    public ElrotroMenuScreenNew(Screen parent) {
        super(Component.literal("Elrotro"));
        this.parent = parent;
    }

    /**
     * Makes the panel 65% of the width and 75% of the height, each kept 40px inside the window but
     * never under 380x280. The floors win on very small windows. Example: a 960x540 window gives
     * pw=624 and ph=405, so 2 columns and cardW=(624-32-10)/2=291.
     */
    private void layout() {
        pw = Math.max(380, Math.min(this.width - 40, Math.round(this.width * 0.65f)));
        ph = Math.max(280, Math.min(this.height - 40, Math.round(this.height * 0.75f)));
        px = (this.width - pw) / 2;
        py = (this.height - ph) / 2;

        gridY = py + HEADER_H;
        gridH = ph - HEADER_H;

        cols = pw >= 640 ? 3 : (pw >= 420 ? 2 : 1);
        cardW = (pw - PAD * 2 - (cols - 1) * GAP) / cols;
    }

    /**
     * Returns the features in registry order, minus the "visualsettings" entry, keeping only those
     * whose name contains the query, case-insensitively. drawGrid and mouseClicked both index this
     * list, so card positions agree between drawing and clicking.
     */
    private List<Feature> visibleFeatures() {
        List<Feature> out = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (Feature f : FeatureRegistry.all()) {
            if (f.id.equals("visualsettings")) continue;
            if (!q.isEmpty() && !f.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(f);
        }
        return out;
    }

    /**
     * Rises linearly from 0 to 1 over the first 140 ms. For example, 70 ms after opening it
     * returns 0.5.
     */
    private float openAlpha() {
        return Math.min(1f, (System.currentTimeMillis() - openedAt) / 140f);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Blur the live world only when there is one, then draw a dark tint over everything.
        if (minecraft.level != null) {
            this.extractBlurredBackground(g);
        }
        // Without a world the tint is nearly opaque black instead of the theme scrim. Either way
        // its alpha fades in with openAlpha.
        Draw.rect(g, 0, 0, this.width, this.height,
                Theme.alpha(minecraft.level != null ? Theme.SCRIM : 0xF0000000, openAlpha()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        // The frame delta is capped at 0.1 s, so a stall does not make the animations jump.
        float dt = Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        // Recomputed every frame so a window resize takes effect immediately.
        layout();
        float a = openAlpha();
        // Moves min(1, dt*18) of the remaining distance each frame. At 60 fps that is about 30%
        // per frame.
        scroll += (scrollTarget - scroll) * Math.min(1f, dt * 18f);

        if (mode == Mode.MODS) {
            // Main menu panel.
            Draw.panel(g, px, py, pw, ph,
                    Theme.alpha(Theme.SURFACE, 0.86f * a),
                    Theme.alpha(Theme.BORDER, a));
            // Until the fade reaches 0.55 (about 77 ms) only the panel is drawn. The early return
            // also skips the options popup.
            if (a < 0.55f) return;
            drawHeader(g, mouseX, mouseY);
            drawGrid(g, mouseX, mouseY, dt);
        } else {
            // Layout mode: just faint guide rails + the real HUD widgets.
            if (a < 0.55f) return;
            drawHud(g, mouseX, mouseY);
        }

        // Drawn last so the popup covers the grid or the HUD.
        if (optionsFor != null) drawOptions(g, mouseX, mouseY);
    }

    // ---- layout mode: live HUD, drag to place ----

    private void drawHud(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Faint thirds guide so positioning has a reference.
        for (int i = 1; i < 3; i++) {
            // Faint vertical and horizontal lines at one third and two thirds of the screen.
            Draw.rect(g, this.width * i / 3, 0, 1, this.height, 0x10FFFFFF);
            Draw.rect(g, 0, this.height * i / 3, this.width, 1, 0x10FFFFFF);
        }
        // Cleared first so that only a widget under the cursor in this frame counts as hovered.
        hovered = null;
        for (Feature f : FeatureRegistry.all()) {
            // Only enabled features that draw a HUD element take part in the layout view.
            if (!f.isEnabled() || !f.hasHud()) continue;
            // measure gives {width, height}. x() and y() turn the feature's stored position into
            // screen coordinates for that size.
            int[] size = f.measure(minecraft, font);
            int x = f.x(this.width, size[0]);
            int y = f.y(this.height, size[1]);
            // During a drag, the dragged widget stays highlighted even if the cursor leaves it,
            // and no other widget becomes hovered. When widgets overlap, the later one in registry
            // order ends up in hovered.
            boolean over = f == dragging
                    || (dragging == null && insideHud(mouseX, mouseY, x, y, size));
            if (over) hovered = f;

            f.render(g, minecraft, font, x, y, true);

            // Highlight box around the live widget.
            Draw.outline(g, x - 2, y - 2, size[0] + 4, size[1] + 4,
                    over ? Theme.ACCENT : Theme.ACCENT_BORDER);

            // Hovered: show the module name above it (or below when there is no room).
            if (over) {
                Component label = Theme.small(f.name);
                int lw = font.width(label) + 8;
                // The label starts at the widget's left edge, clamped to stay 2px inside the
                // screen.
                int lx = Math.max(2, Math.min(this.width - lw - 2, x));
                // The label sits 13px above the widget, or 4px below it when there would be less
                // than 2px of room above.
                int ly = (y - 13) < 2 ? y + size[1] + 4 : y - 13;
                Draw.rounded(g, lx, ly, lw, 11, Theme.ACCENT);
                g.text(font, label, lx + 4, ly + 2, Theme.TEXT_ON_ACCENT, false);
            }
        }
        drawCenterCluster(g, mouseX, mouseY);
        // Hint bar at the bottom.
        drawLayoutHint(g);
    }

    // Capes / Mods / Settings cluster in the middle of the screen.
    private void drawCenterCluster(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // These dimensions must match clickCluster. totalW = 3*30 + 2*26 = 142, so the icons start
        // at x0, x0+56 and x0+112.
        final int size = 30, gap = 26;
        int totalW = size * 3 + gap * 2;
        int x0 = this.width / 2 - totalW / 2, y0 = this.height / 2 - size / 2;

        // Backplate.
        Draw.rounded(g, x0 - 16, y0 - 16, totalW + 32, size + 32, Theme.alpha(0xC914161A, openAlpha()));

        drawClusterIcon(g, mouseX, mouseY, x0, y0, size, CAPE_ICON, "Capes");
        drawClusterIcon(g, mouseX, mouseY, x0 + size + gap, y0, size, GEAR, "Mods");
        drawClusterIcon(g, mouseX, mouseY, x0 + (size + gap) * 2, y0, size, SETTINGS_ICON, "Settings");
    }

    private void drawClusterIcon(GuiGraphicsExtractor g, int mouseX, int mouseY,
                                 int x, int y, int size, Identifier icon, String tooltip) {
        // The hover area extends 6px beyond the icon on each side, the same area that clickCluster
        // tests.
        boolean over = Draw.inside(mouseX, mouseY, x - 6, y - 6, size + 12, size + 12);
        if (over) Draw.outline(g, x - 8, y - 8, size + 16, size + 16, Theme.ACCENT);
        // Draws the whole 64x64 texture scaled down to size and tinted with the accent colour on
        // hover.
        g.blit(RenderPipelines.GUI_TEXTURED, icon, x, y, 0, 0, size, size, 64, 64, 64, 64,
                over ? Theme.ACCENT : Theme.TEXT);
        if (over) {
            Component label = Theme.small(tooltip);
            int lw = font.width(label) + 10;
            // The tooltip is centred under the icon and clamped 2px inside the screen.
            int lx = Math.max(2, Math.min(this.width - lw - 2, x + size / 2 - lw / 2));
            int ly = y + size + 12;
            Draw.rounded(g, lx, ly, lw, 14, Theme.alpha(0xE00C0D10, openAlpha()));
            Draw.textCentered(g, font, label, lx + lw / 2, ly + 3, Theme.TEXT);
        }
    }

    private void drawLayoutHint(GuiGraphicsExtractor g) {
        Component hint = Theme.small("Drag to move  ·  Right-click to reset  ·  Gear for mods  ·  Right Shift to close");
        int w = font.width(hint) + 20;
        int x = (this.width - w) / 2, y = this.height - 26;
        Draw.rounded(g, x, y, w, 18, Theme.alpha(0xB00C0D10, openAlpha()));
        Draw.textCentered(g, font, hint, this.width / 2, y + 5, Theme.TEXT_SECONDARY);
    }

    private boolean insideHud(double mx, double my, int x, int y, int[] size) {
        // Uses the same 2px margin as the highlight outline, so the outline marks the clickable
        // area.
        return mx >= x - 2 && mx < x + size[0] + 2 && my >= y - 2 && my < y + size[1] + 2;
    }

    // ---- clicks not belonging to a widget ----

    private boolean clickCluster(double mx, double my) {
        final int size = 30, gap = 26;
        int totalW = size * 3 + gap * 2;
        int x0 = this.width / 2 - totalW / 2, y0 = this.height / 2 - size / 2;

        // Clicks outside the backplate, or on the backplate between icons, return false and fall
        // through to HUD widget handling in mouseClicked.
        if (!Draw.inside(mx, my, x0 - 16, y0 - 16, totalW + 32, size + 32)) return false;
        if (Draw.inside(mx, my, x0 - 6, y0 - 6, size + 12, size + 12)) {
            // The new screen gets this one as its parent.
            minecraft.gui.setScreen(new CapesScreen(this));
            return true;
        }
        if (Draw.inside(mx, my, x0 + size + gap - 6, y0 - 6, size + 12, size + 12)) {
            // Mods only switches mode inside this screen and opens no new screen.
            mode = Mode.MODS;
            return true;
        }
        if (Draw.inside(mx, my, x0 + (size + gap) * 2 - 6, y0 - 6, size + 12, size + 12)) {
            minecraft.gui.setScreen(new SettingsScreen(this));
            return true;
        }
        return false;
    }

    /**
     * The search bar and close button rectangles here are tested again in mouseClicked.
     */
    private void drawHeader(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Logo mark + wordmark.
        int logoSize = 18, logoX = px + PAD, logoY = py + 12;
        g.blit(RenderPipelines.GUI_TEXTURED, LOGO, logoX, logoY, 0, 0,
                logoSize, logoSize, 128, 128, 128, 128, Theme.TEXT);
        Draw.text(g, font, Theme.title("ELROTRO"), logoX + logoSize + 8, logoY + 3, Theme.TEXT);
        Draw.text(g, font, Theme.small("Mods"), logoX + logoSize + 8, logoY + 20, Theme.TEXT_MUTED);

        // Search bar.
        int sw = 140, sx = px + pw - PAD - sw, sy = py + 12;
        boolean searchHover = Draw.inside(mouseX, mouseY, sx, sy, sw, 20);
        Draw.panel(g, sx, sy, sw, 20, Theme.RAISED, searchFocused ? Theme.ACCENT : (searchHover ? Theme.BORDER_STRONG : Theme.BORDER));
        Draw.text(g, font, Theme.body("⌕"), sx + 7, sy + 6, Theme.TEXT_MUTED);
        if (query.isEmpty() && !searchFocused) {
            Draw.text(g, font, Theme.body("Search"), sx + 22, sy + 6, Theme.TEXT_MUTED);
        } else {
            // While focused, a caret is added every other 500 ms interval, which makes it blink.
            String shown = query + (searchFocused && (System.currentTimeMillis() / 500) % 2 == 0 ? "|" : "");
            // The text is trimmed to fit the bar minus the icon and the padding.
            Draw.text(g, font, Draw.fit(font, shown, sw - 30, Theme::body), sx + 22, sy + 6, Theme.TEXT);
        }

        // Close button, left of the search bar so that it stays inside the header.
        boolean closeHover = Draw.inside(mouseX, mouseY, sx - 28, sy - 1, 22, 22);
        // The close button is 22x22, placed 28px left of the search bar and hit-tested at the same
        // rectangle in mouseClicked.
        Draw.rounded(g, sx - 28, sy - 1, 22, 22, closeHover ? Theme.DANGER : Theme.RAISED);
        Draw.textCentered(g, font, Theme.semibold("✕"),
                sx - 17, sy + 4, closeHover ? Theme.TEXT_ON_ACCENT : Theme.TEXT_SECONDARY);
    }

    /**
     * Draws a 20px-tall button sized to its label and returns its right edge, so buttons can be
     * placed one after another.
     */
    private int drawButton(GuiGraphicsExtractor g, int mouseX, int mouseY, int x, int y, String label, boolean primary) {
        Component c = Theme.small(label);
        int w = font.width(c) + 16;
        boolean hovered = Draw.inside(mouseX, mouseY, x, y, w, 20);
        if (primary) {
            Draw.rounded(g, x, y, w, 20, hovered ? Theme.ACCENT_HOVER : Theme.ACCENT);
            Draw.text(g, font, c, x + 8, y + 6, Theme.TEXT_ON_ACCENT);
        } else {
            Draw.panel(g, x, y, w, 20, hovered ? Theme.HOVER : Theme.RAISED, hovered ? Theme.BORDER_STRONG : Theme.BORDER);
            Draw.text(g, font, c, x + 8, y + 6, hovered ? Theme.TEXT : Theme.TEXT_SECONDARY);
        }
        return x + w;
    }

    private void drawGrid(GuiGraphicsExtractor g, int mouseX, int mouseY, float dt) {
        List<Feature> list = visibleFeatures();
        // Rounds the row count up. Example: 5 features in 2 columns give 3 rows and total =
        // 3*(72+10)+10 = 256.
        int rows = (list.size() + cols - 1) / cols;
        int total = rows * (CARD_H + GAP) + 10;
        float maxScroll = Math.max(0, total - gridH);
        // The wheel handler does not bound scrollTarget, so it is clamped here. This also pulls it
        // back when a narrower search shrinks the list.
        scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget));

        // Clips the cards to the grid area so rows scrolled under the header are hidden.
        g.enableScissor(px, gridY, px + pw, gridY + gridH);

        if (list.isEmpty()) {
            Draw.textCentered(g, font, Theme.body("No features match."), px + pw / 2, gridY + 40, Theme.TEXT_MUTED);
        }

        boolean inGrid = Draw.inside(mouseX, mouseY, px, gridY, pw, gridH);
        for (int i = 0; i < list.size(); i++) {
            Feature f = list.get(i);
            int cx = px + PAD + (i % cols) * (cardW + GAP);
            // Rows are CARD_H+GAP apart, start 10px below the header and move up by the rounded
            // scroll offset. mouseClicked uses the same formula.
            int cy = gridY + 10 - Math.round(scroll) + (i / cols) * (CARD_H + GAP);
            // Cards entirely above or below the grid are not drawn at all.
            if (cy + CARD_H < gridY || cy > gridY + gridH) continue; // culled
            drawCard(g, f, cx, cy, mouseX, mouseY, inGrid, dt);
        }
        g.disableScissor();

        // Drawn after the scissor is disabled, at the panel's right edge.
        drawScrollbar(g, total, maxScroll);
    }

    private void drawCard(GuiGraphicsExtractor g, Feature f, int x, int y,
                          int mouseX, int mouseY, boolean inGrid, float dt) {
        // Requiring inGrid keeps the parts of a card clipped off at the grid edges from reacting
        // to the cursor.
        boolean hovered = inGrid && Draw.inside(mouseX, mouseY, x, y, cardW, CARD_H);
        float h = hover.getOrDefault(f.id, 0f);
        // Eases toward 1 or 0 by min(1, dt*16) of the gap each frame, so the glow fades in and out
        // smoothly.
        h += ((hovered ? 1f : 0f) - h) * Math.min(1f, dt * 16f);
        hover.put(f.id, h);

        // Toggle knob slides at a constant rate toward the current state.
        String toggleKey = f.id + "_toggle";
        // The first value seen is the current state, so a card does not animate when it is first
        // shown.
        float t = toggleAnim.getOrDefault(toggleKey, f.isEnabled() ? 1f : 0f);
        // The knob moves at 10 units per second, which is 0.1 s for a full travel, clamped to 0..1
        // below.
        t += (f.isEnabled() ? 1f : -1f) * dt * 10f;
        t = Math.max(0f, Math.min(1f, t));
        toggleAnim.put(toggleKey, t);

        Draw.panel(g, x, y, cardW, CARD_H,
                Theme.mix(Theme.RAISED, Theme.HOVER, h),
                Theme.mix(0xFF202329, Theme.BORDER_STRONG, h));

        // Icon.
        int iconSize = 24;
        // The icon texture path is built from the feature's icon name.
        Identifier icon = Identifier.fromNamespaceAndPath("elrotro-menu", "textures/icons/" + f.icon + ".png");
        g.blit(RenderPipelines.GUI_TEXTURED, icon, x + 8, y + 8, 0, 0, iconSize, iconSize, 64, 64, 64, 64,
                f.isEnabled() ? Theme.TEXT : Theme.TEXT_MUTED);

        int textX = x + 38;
        // Leaves 38px on the left for the icon and 30px on the right for the toggle.
        int textW = cardW - 38 - 30;
        Draw.text(g, font, Draw.fit(font, f.name, textW, Theme::semibold), textX, y + 10,
                f.isEnabled() ? Theme.TEXT : Theme.TEXT_SECONDARY);
        Draw.text(g, font, Draw.fit(font, f.description, textW, Theme::small), textX, y + 22, Theme.TEXT_MUTED);

        Draw.toggle(g, x + cardW - 26, y + 12, t, hovered);

        // Options button for features that have options.
        if (!f.options.isEmpty()) {
            // This strip rectangle is tested again in mouseClicked, where a click here opens the
            // options instead of toggling the feature.
            boolean gearHover = hovered && Draw.inside(mouseX, mouseY, x + 8, y + CARD_H - 26, cardW - 16, 18);
            Draw.panel(g, x + 8, y + CARD_H - 26, cardW - 16, 18,
                    gearHover ? Theme.SELECTED : Theme.RAISED, 0xFF202329);
            Draw.textCentered(g, font, Theme.small("OPTIONS"), x + cardW / 2, y + CARD_H - 21,
                    gearHover ? Theme.TEXT : Theme.TEXT_SECONDARY);
        }
    }

    private void drawScrollbar(GuiGraphicsExtractor g, int total, float maxScroll) {
        // No scrollbar when all cards fit.
        if (maxScroll <= 0) return;
        int trackX = px + pw - 4, trackY = gridY + 4, trackH = gridH - 8;
        // The thumb length is the visible fraction of the content, at least 16px. Example: gridH
        // 353 and total 500 give a track of 345 and a thumb of round(345*0.706) = 244.
        int thumbH = Math.max(16, Math.round(trackH * ((float) gridH / total)));
        // The thumb's position follows the eased scroll as a fraction of maxScroll.
        int thumbY = trackY + Math.round((trackH - thumbH) * (scroll / maxScroll));
        Draw.rounded(g, trackX, trackY, 3, trackH, 0xFF202329);
        Draw.rounded(g, trackX, thumbY, 3, thumbH, Theme.BORDER_STRONG);
    }

    // ---- options sub-panel ----

    private int[] optionsBox() {
        // Returns {x, y, w, h}, centred in the panel. The height is 60 for the title block plus 22
        // per option plus 8 padding, so 3 options give 134. The width is at most 280.
        int w = Math.min(pw - 40, 280), h = 60 + optionsFor.options.size() * 22 + 8;
        return new int[] { px + (pw - w) / 2, py + (ph - h) / 2, w, h };
    }

    private void drawOptions(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Dims only the panel area behind the popup.
        Draw.rect(g, px, py, pw, ph, 0x99000000);
        int[] b = optionsBox();
        Draw.panel(g, b[0], b[1], b[2], b[3], Theme.SURFACE, Theme.BORDER_STRONG);
        Draw.text(g, font, Theme.title(optionsFor.name), b[0] + 14, b[1] + 12, Theme.TEXT);
        Draw.text(g, font, Draw.fit(font, optionsFor.description, b[2] - 28, Theme::small),
                b[0] + 14, b[1] + 30, Theme.TEXT_MUTED);

        int y = b[1] + 50;
        // Option rows start 50px below the popup's top and are 22px apart. mouseClicked walks the
        // rows with the same steps.
        for (Option o : optionsFor.options) {
            boolean hovered = Draw.inside(mouseX, mouseY, b[0] + 10, y, b[2] - 20, 20);
            if (hovered) Draw.rounded(g, b[0] + 10, y, b[2] - 20, 20, Theme.HOVER);
            Draw.text(g, font, Theme.body(o.label), b[0] + 16, y + 6, Theme.TEXT);
            // Boolean options show a toggle. Every other option shows its display() text with a
            // chevron.
            if (o instanceof Option.Bool bo) {
                Draw.toggle(g, b[0] + b[2] - 16 - 18, y + 5, bo.value ? 1f : 0f, hovered);
            } else {
                Component v = Theme.semibold(o.display() + "  ›");
                Draw.textRight(g, font, v, b[0] + b[2] - 16, y + 6, Theme.ACCENT);
            }
            y += 22;
        }
        boolean closeHover = Draw.inside(mouseX, mouseY, b[0] + b[2] - 30, b[1] + 8, 22, 22);
        Draw.rounded(g, b[0] + b[2] - 30, b[1] + 8, 22, 22, closeHover ? Theme.DANGER : Theme.RAISED);
        Draw.textCentered(g, font, Theme.semibold("✕"),
                b[0] + b[2] - 19, b[1] + 13, closeHover ? Theme.TEXT_ON_ACCENT : Theme.TEXT_SECONDARY);
    }

    // ---- input ----

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // Other mouse buttons are consumed without any effect.
        if (e.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT && e.button() != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return true;
        double mx = e.x(), my = e.y();
        // Recomputed because a click can arrive after a resize and before the next frame.
        layout();

        // The popup is modal. Its close button or any click outside it closes it, a click on a row
        // cycles that option, and every other click is swallowed.
        if (optionsFor != null) {
            int[] b = optionsBox();
            if (Draw.inside(mx, my, b[0] + b[2] - 30, b[1] + 8, 22, 22)
                    || !Draw.inside(mx, my, b[0], b[1], b[2], b[3])) {
                optionsFor = null;
                return true;
            }
            int y = b[1] + 50;
            for (Option o : optionsFor.options) {
                if (Draw.inside(mx, my, b[0] + 10, y, b[2] - 20, 20)) {
                    // Cycles the option to its next value and saves immediately.
                    o.cycle();
                    ElrotroConfig.save();
                    return true;
                }
                y += 22;
            }
            return true;
        }

        if (mode == Mode.MODS) {
            // The search bar and close button rectangles mirror the ones in drawHeader. Any click
            // outside the search bar, or any click in layout mode, drops search focus.
            int sw = 140, sx = px + pw - PAD - sw, sy = py + 12;
            if (Draw.inside(mx, my, sx - 28, sy - 1, 22, 22)) { onClose(); return true; }
            // Any click outside the search bar in menu mode removes focus from it.
            searchFocused = Draw.inside(mx, my, sx, sy, sw, 20);
        } else {
            searchFocused = false;
        }

        if (mode == Mode.LAYOUT) {
            // Only left clicks reach the cluster buttons. A right click there falls through to the
            // widget under the cursor, if any.
            if (e.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && clickCluster(mx, my)) return true;
            if (hovered != null) {
                int[] size = hovered.measure(minecraft, font);
                int hx = hovered.x(this.width, size[0]), hy = hovered.y(this.height, size[1]);
                if (e.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
                    // A right click resets the widget to 4px from the top-left corner and saves.
                    hovered.place(4, 4, size[0], size[1], this.width, this.height);
                    ElrotroConfig.save();
                    return true;
                }
                dragging = hovered;
                // The offset is stored so mouseDragged keeps the grab point under the cursor.
                dragDx = (int) mx - hx;
                dragDy = (int) my - hy;
                return true;
            }
            return true;
        }

        // Menu mode: card click = toggle; OPTIONS strip = options. Clicks on the dim backdrop
        // outside the panel close the menu.
        if (Draw.inside(mx, my, px, gridY, pw, gridH)) {
            List<Feature> list = visibleFeatures();
            for (int i = 0; i < list.size(); i++) {
                Feature f = list.get(i);
                int x = px + PAD + (i % cols) * (cardW + GAP);
                int y = gridY + 10 - Math.round(scroll) + (i / cols) * (CARD_H + GAP);
                if (!Draw.inside(mx, my, x, y, cardW, CARD_H)) continue;
                // The OPTIONS strip is checked before the toggle, so clicking it does not also
                // flip the feature.
                if (!f.options.isEmpty() && Draw.inside(mx, my, x + 8, y + CARD_H - 26, cardW - 16, 18)) {
                    optionsFor = f;
                    return true;
                }
                f.setEnabled(!f.isEnabled());
                ElrotroConfig.save();
                return true;
            }
            return true;
        }
        // Clicks in the header area do nothing. Only clicks outside the whole panel close the
        // screen.
        if (!Draw.inside(mx, my, px, py, pw, ph)) {
            onClose();
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
        if (mode == Mode.LAYOUT && dragging != null) {
            int[] size = dragging.measure(minecraft, font);
            // Clamps the widget fully on screen. Example: with a 960-wide window and a 100-wide
            // widget, nx stays within 0..860.
            int nx = Math.max(0, Math.min(this.width - size[0], (int) e.x() - dragDx));
            int ny = Math.max(0, Math.min(this.height - size[1], (int) e.y() - dragDy));
            // Positions are only stored while dragging. The config is saved once, on release.
            dragging.place(nx, ny, size[0], size[1], this.width, this.height);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent e) {
        // Saves once when a drag ends. Every release is consumed.
        if (dragging != null) { dragging = null; ElrotroConfig.save(); }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // 28px per wheel notch. A positive dy (wheel up) lowers the target, and drawGrid clamps it
        // on the next frame.
        if (mode == Mode.MODS && optionsFor == null) scrollTarget -= (float) dy * 28f;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        int key = e.key();
        // Closing an open popup takes priority over the mode and close handling below.
        if (optionsFor != null && (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_RIGHT_SHIFT)) {
            optionsFor = null;
            return true;
        }
        // Right Shift: from the mods list back to the layout editor; otherwise close.
        if (key == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            if (mode == Mode.MODS) mode = Mode.LAYOUT; else onClose();
            return true;
        }
        // Escape: from layout back to menu; from menu close.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (mode == Mode.LAYOUT) { mode = Mode.MODS; return true; }
            onClose();
            return true;
        }
        // Checked after Escape and Right Shift, so those keys never edit the query.
        if (searchFocused) {
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                if (!query.isEmpty()) query = query.substring(0, query.length() - 1);
                // Any edit jumps the grid back to the top.
                scrollTarget = 0;
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }
        }
        return super.keyPressed(e);
    }

    @Override
    public boolean charTyped(CharacterEvent e) {
        // The query is capped at 40 characters, and control characters are rejected and passed to
        // the superclass.
        if (searchFocused && query.length() < 40) {
            String s = e.codepointAsString();
            if (!s.isEmpty() && !Character.isISOControl(s.charAt(0))) {
                query = query + s;
                scrollTarget = 0;
                return true;
            }
        }
        return super.charTyped(e);
    }

    @Override
    public void onClose() {
        // Every close saves the config and then restores the parent screen.
        ElrotroConfig.save();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
