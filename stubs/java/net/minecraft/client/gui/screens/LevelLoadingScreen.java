// Stand-in for the game's level-loading screen: "Loading terrain..." for two seconds (40 ticks) after a
// respawn or a change of dimension, then it closes.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private int ticks;

    public LevelLoadingScreen() { super(Component.literal("Loading terrain...")); }

    @Override
    public void tick() {
        // A fixed count here, where the game closes it once the terrain around the player is
        // ready.
        if (++ticks >= 40) onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.text(font, title, (width - font.width(title)) / 2, height / 2, 0xFFFFFFFF, true);
    }

    /** Escape does not close it. */
    @Override
    public boolean keyPressed(KeyEvent event) { return false; }
}
