// Stand-in for the game's LocalPlayer: the player this client controls; it sneaks while the sneak key is down.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(String name) { super(name, null); }

    @Override public boolean isShiftKeyDown() { return Minecraft.getInstance().options.keyShift.isDown(); }
}
