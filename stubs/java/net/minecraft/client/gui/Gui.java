// Stand-in for the game's Gui: the open screen (laid out at the GUI size when set) and the HUD's boss bars.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    public final Hud hud = new Hud();

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    /** No loading overlay is ever shown here. */
    public Object overlay() { return null; }

    /**
     * The old screen's removed() is not called here, unlike the game's setScreen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, minecraft.guiWidth, minecraft.guiHeight);
    }

    public static final class Hud {
        private final BossHealthOverlay bossOverlay = new BossHealthOverlay();

        public BossHealthOverlay getBossOverlay() { return bossOverlay; }
    }
}
