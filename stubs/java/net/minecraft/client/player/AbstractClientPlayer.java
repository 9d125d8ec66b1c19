// Stand-in for the game's AbstractClientPlayer: a player drawn on this client, with its skin.
package net.minecraft.client.player;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    private final PlayerSkin skin;

    public AbstractClientPlayer(String name, String cape) {
        super(name);
        // Always the default wide skin, where the game takes the skin from the player's profile.
        skin = new PlayerSkin(new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/player/wide/steve")),
                cape == null ? null : new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace("entity/cape/" + cape)), null, "wide");
    }

    public PlayerSkin getSkin() { return skin; }
}
