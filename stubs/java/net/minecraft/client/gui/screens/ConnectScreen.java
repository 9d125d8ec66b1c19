// Stand-in for the game's ConnectScreen: connecting puts the player on that server at once.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;

public final class ConnectScreen {
    private ConnectScreen() {}

    /**
     * Opens no screen and ignores parent and quickPlay, where the game shows a connecting screen
     * while it joins.
     */
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay) {
        data.ip = address.toString();
        minecraft.connect(data, 0, null);
    }
}
