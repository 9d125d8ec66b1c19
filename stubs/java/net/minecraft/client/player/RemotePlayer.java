// Stand-in for the game's RemotePlayer: another player, who wears the cape of their own skin.
package net.minecraft.client.player;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(String name) { super(name, "migrator"); }
}
