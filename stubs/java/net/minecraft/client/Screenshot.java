// Stand-in for the game's Screenshot: no picture is taken here.
package net.minecraft.client;

public final class Screenshot {
    private Screenshot() {}

    public static void grab(Minecraft minecraft, boolean announce) {}
}
