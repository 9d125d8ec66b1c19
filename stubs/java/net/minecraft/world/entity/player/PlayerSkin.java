// Stand-in for the game's PlayerSkin: the textures a player is drawn with, and the patch that changes some.
package net.minecraft.world.entity.player;

import java.util.Optional;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body, ClientAsset.Texture cape, ClientAsset.Texture elytra, String model) {
    public PlayerSkin with(Patch patch) {
        return new PlayerSkin(patch.body.map(t -> (ClientAsset.Texture) t).orElse(body),
                patch.cape.map(t -> (ClientAsset.Texture) t).orElse(cape),
                patch.elytra.map(t -> (ClientAsset.Texture) t).orElse(elytra), patch.model.orElse(model));
    }

    public record Patch(Optional<ClientAsset.ResourceTexture> body, Optional<ClientAsset.ResourceTexture> cape,
                        Optional<ClientAsset.ResourceTexture> elytra, Optional<String> model) {
        public static Patch create(Optional<ClientAsset.ResourceTexture> body, Optional<ClientAsset.ResourceTexture> cape,
                                   Optional<ClientAsset.ResourceTexture> elytra, Optional<String> model) {
            return new Patch(body, cape, elytra, model);
        }
    }
}
