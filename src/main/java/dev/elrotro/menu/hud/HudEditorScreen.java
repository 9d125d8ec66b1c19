/*
 * Shows every enabled feature that has a HUD on a dimmed overlay and lets the player drag each box
 * somewhere new. Each render pass measures and positions the features and records which one is
 * under the cursor. Clicks then act on that recorded feature, so hover state always comes from the
 * last drawn frame. Drags write the new position into the feature as the mouse moves, and the
 * config is saved on release, on right-click reset and on close. The game keeps running while the
 * screen is open.
 */
package dev.elrotro.menu.hud;

import dev.elrotro.menu.ElrotroConfig;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Drag-to-reposition editor for every enabled HUD addon. Positions are saved when a drag ends. */
public final class HudEditorScreen extends Screen {
    private final Screen parent;
    private Feature dragging;
    private int dragDx;
    private int dragDy;
    /**
     * Set during rendering and read by mouseClicked. It is null when the cursor is over no box.
     */
    private Feature hovered;

    public HudEditorScreen(Screen parent) {
        super(Component.literal("HUD layout"));
        this.parent = parent;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Draw.rect(g, 0, 0, width, height, 0x66000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Alignment guides at thirds (subtle).
        for (int i = 1; i < 3; i++) {
            Draw.rect(g, width * i / 3, 0, 1, height, 0x14FFFFFF);
            Draw.rect(g, 0, height * i / 3, width, 1, 0x14FFFFFF);
        }
        hovered = null;
        for (Feature f : FeatureRegistry.all()) {
            if (!f.isEnabled() || !f.hasHud()) {
                continue;
            }
            int[] size = f.measure(minecraft, font);
            int x = f.x(width, size[0]);
            int y = f.y(height, size[1]);
            // While a drag runs, only the dragged feature counts as hovered, even if the cursor
            // slips off it. Otherwise hit-testing uses the box grown by 2 pixels on each side,
            // matching the outline drawn below.
            boolean over = f == dragging
                    || (dragging == null && Draw.inside(mouseX, mouseY, x - 2, y - 2, size[0] + 4, size[1] + 4));
            // Later features overwrite earlier ones, so when boxes overlap the last one drawn is
            // the one clicked.
            if (over) {
                hovered = f;
            }
            f.render(g, minecraft, font, x, y, true);
            Draw.outline(g, x - 2, y - 2, size[0] + 4, size[1] + 4, over ? Theme.ACCENT : Theme.ACCENT_BORDER);
            if (over) {
                Component label = Theme.small(f.name);
                int lw = font.width(label) + 8;
                // Keeps the name tag on screen: with width 320, a 60-pixel tag and box x 300, lx
                // becomes 258. The tag sits 13 pixels above the box, or 4 below it if that would
                // start above y 2.
                int lx = Math.max(2, Math.min(width - lw - 2, x));
                int ly = y - 13 < 2 ? y + size[1] + 4 : y - 13;
                Draw.rounded(g, lx, ly, lw, 11, Theme.ACCENT);
                g.text(font, label, lx + 4, ly + 2, Theme.TEXT_ON_ACCENT, false);
            }
        }
        Component title = Theme.semibold("HUD layout");
        Component hint = Theme.small("Drag to move  ·  Esc to save and close  ·  Right-click a box to reset it");
        int w = Math.max(font.width(title), font.width(hint)) + 24;
        int x = (width - w) / 2;
        Draw.panel(g, x, 8, w, 30, Theme.SURFACE, Theme.BORDER);
        Draw.textCentered(g, font, title, width / 2, 13, Theme.TEXT);
        Draw.textCentered(g, font, hint, width / 2, 25, Theme.TEXT_MUTED);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        if (hovered == null) {
            // Reports the click as handled even when it hits no box.
            return true;
        }
        int[] size = hovered.measure(minecraft, font);
        int x = hovered.x(width, size[0]);
        int y = hovered.y(height, size[1]);
        if (e.button() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            hovered.place(4, 4, size[0], size[1], width, height);
            ElrotroConfig.save();
            return true;
        }
        if (e.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            dragging = hovered;
            // Remembers the grab point inside the box so the box doesn't jump to the cursor.
            dragDx = (int) e.x() - x;
            dragDy = (int) e.y() - y;
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent e, double dx, double dy) {
        if (dragging == null) {
            return false;
        }
        int[] size = dragging.measure(minecraft, font);
        // Clamps the box to the screen. With width 320, a 50-wide box, cursor x 310 and grab
        // offset 10, nx is min(270, 300) = 270.
        int nx = Math.max(0, Math.min(width - size[0], (int) e.x() - dragDx));
        int ny = Math.max(0, Math.min(height - size[1], (int) e.y() - dragDy));
        dragging.place(nx, ny, size[0], size[1], width, height);
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent e) {
        if (dragging != null) {
            dragging = null;
            // Saves once per finished drag rather than on every drag event.
            ElrotroConfig.save();
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        if (e.key() == GLFW.GLFW_KEY_ESCAPE || e.key() == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            // Right shift closes the screen the same way Esc does, saving first.
            onClose();
            return true;
        }
        return super.keyPressed(e);
    }

    @Override
    public void onClose() {
        ElrotroConfig.save();
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
