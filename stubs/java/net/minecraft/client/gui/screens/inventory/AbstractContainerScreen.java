// Stand-in for the game's AbstractContainerScreen: a 176x166 container laid out by init centred across
// and near the top of the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerScreen<T> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(Component title) { super(title); }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        // Fixed here; the game centres it as (height - imageHeight) / 2, which is 37 for a
        // 240-high screen.
        topPos = 4;
    }

    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        g.text(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
