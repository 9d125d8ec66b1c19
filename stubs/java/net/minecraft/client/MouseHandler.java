// Stand-in for the game's MouseHandler: the pointer, the wheel (to the open screen, else the hotbar)
// and mouse movement, which turns the player in game.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    public void setPos(double x, double y) {
        xpos = x;
        ypos = y;
    }

    public void onScroll(long window, double xOffset, double yOffset) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(xpos, ypos, xOffset, yOffset);
        } else if (minecraft.player != null && yOffset != 0) {
            Inventory inv = minecraft.player.getInventory();
            inv.setSelectedSlot(inv.getSelectedSlot() - (int) Math.signum(yOffset));
        }
    }

    public void turnPlayer(double dx, double dy) {
        // Raw deltas turn the player here; the game first scales them by sensitivity and smooths
        // them under smooth camera.
        if (minecraft.gui.screen() == null && minecraft.player != null) minecraft.player.turn(dx, dy);
    }
}
