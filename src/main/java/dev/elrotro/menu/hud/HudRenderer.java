/*
 * Draws each enabled feature's HUD at its saved position during normal play. Every feature's frame
 * hook runs first on each call, whether or not it is enabled, even with no player or while the
 * menu or editor is open. Only the drawing is skipped in those cases, and the editor draws the
 * boxes itself.
 */
package dev.elrotro.menu.hud;

import dev.elrotro.menu.ElrotroMenuScreenNew;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws every enabled HUD addon at its saved position. Hides while the menu/editor is open.
 */
public final class HudRenderer implements HudElement {
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        for (Feature f : FeatureRegistry.all()) {
            f.frame(mc);
        }
        if (mc.player == null) {
            return;
        }
        if (mc.gui.screen() instanceof ElrotroMenuScreenNew || mc.gui.screen() instanceof HudEditorScreen) {
            return;
        }
        int w = g.guiWidth();
        int h = g.guiHeight();
        for (Feature f : FeatureRegistry.all()) {
            if (!f.isEnabled() || !f.hasHud()) {
                continue;
            }
            int[] size = f.measure(mc, mc.font);
            // Passes false where the editor passes true for the same render call.
            f.render(g, mc, mc.font, f.x(w, size[0]), f.y(h, size[1]), false);
        }
    }
}
