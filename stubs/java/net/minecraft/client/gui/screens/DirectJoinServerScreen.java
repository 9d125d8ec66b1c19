// Stand-in for the game's DirectJoinServerScreen: the server address with Join Server and Cancel
// buttons; Join (or Enter) hands true to the callback, Cancel (or Escape) false.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class DirectJoinServerScreen extends Screen {
    private final Screen lastScreen;
    private final Consumer<Boolean> callback;
    private final ServerData serverData;

    public DirectJoinServerScreen(Screen lastScreen, Consumer<Boolean> callback, ServerData serverData) {
        super(Component.literal("Direct Connection"));
        this.lastScreen = lastScreen;
        this.callback = callback;
        this.serverData = serverData;
    }

    private boolean onButton(double x, double y, int top) {
        return x >= width / 2.0 - 100 && x < width / 2.0 + 100 && y >= top && y < top + 20;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.text(font, title, (width - font.width(title)) / 2, 20, 0xFFFFFFFF, true);
        // The address is only drawn: with no edit box and no charTyped here it cannot be changed,
        // unlike the game's screen.
        g.text(font, Component.literal(serverData.ip), width / 2 - 96, 106, 0xFFE0E0E0, false);
        int[] tops = {height / 4 + 108, height / 4 + 132};
        String[] labels = {"Join Server", "Cancel"};
        for (int i = 0; i < 2; i++) {
            g.fill(width / 2 - 100, tops[i], width / 2 + 100, tops[i] + 20, 0xFF6F6F6F);
            Component label = Component.literal(labels[i]);
            g.text(font, label, (width - font.width(label)) / 2, tops[i] + 6, 0xFFFFFFFF, true);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean doubleClick) {
        // Join accepts any address here, where the game's button is active only for a valid one.
        if (onButton(e.x(), e.y(), height / 4 + 108)) callback.accept(true);
        else if (onButton(e.x(), e.y(), height / 4 + 132)) callback.accept(false);
        else return false;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {
        if (e.key() != GLFW.GLFW_KEY_ENTER) return super.keyPressed(e);
        callback.accept(true);
        return true;
    }

    @Override
    public void onClose() { callback.accept(false); }
}
