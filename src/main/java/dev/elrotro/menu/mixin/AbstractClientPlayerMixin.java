/*
 * After getSkin returns, for the local player only, swaps in a copy of the skin whose cape slot is
 * the texture Capes currently reports as selected. When nothing is selected, or the returned skin
 * is null, the skin passes through unchanged, so other players always keep their own capes.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.cosmetics.Capes;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the cape slot of the local player's skin with the selected cape.
 */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin {

	@Inject(method = "getSkin", at = @At("RETURN"), cancellable = true)
	private void elrotro$applyCape(CallbackInfoReturnable<PlayerSkin> cir) {
		// The cast through Object lets the mixin compare itself with the client player; with no
		// world loaded that player is null, so the check fails and nothing is changed.
		if ((Object) this != Minecraft.getInstance().player) return;
		Identifier texture = Capes.selectedTexture();
		if (texture == null) return;
		PlayerSkin skin = cir.getReturnValue();
		if (skin == null) return;
		Optional<ClientAsset.ResourceTexture> cape = Optional.of(new ClientAsset.ResourceTexture(texture));
		// The patch carries only the cape, so model, body texture and elytra come from the vanilla
		// skin.
		cir.setReturnValue(skin.with(PlayerSkin.Patch.create(
				Optional.empty(), cape, Optional.empty(), Optional.empty())));
	}
}
