/*
 * Intercepts Entity.turn for the local player while FreelookState.active is set. The mouse deltas
 * are scaled and added to the shared offsets that FreelookCameraMixin applies. The call is then
 * cancelled, so the player's own rotation does not change. For other entities, or when freelook is
 * off, vanilla's turn runs as usual.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.ControlFeatures;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.feature.FreelookState;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While freelook is held, the local player's turn from the mouse goes into the camera offsets of
 * {@link FreelookState} instead of turning the player.
 */
@Mixin(Entity.class)
public abstract class FreelookTurnMixin {

	/**
	 * Same 0.15 degree a unit as vanilla's turn. The pitch offset keeps the camera within the
	 * game's ±90 pitch range, counted from the player's own pitch.
	 */
	@Inject(method = "turn", at = @At("HEAD"), cancellable = true)
	private void elrotro$freelookTurn(double yRot, double xRot, CallbackInfo ci) {
		if (!FreelookState.active || (Object) this != Minecraft.getInstance().player) return;
		// The pitch direction is flipped only when the "perspective" entry is a
		// ControlFeatures.Perspective whose invertsPitch() is true. Any other result, including
		// null, keeps the normal sign.
		boolean invert = FeatureRegistry.byId("perspective") instanceof ControlFeatures.Perspective p && p.invertsPitch();
		float base = ((Entity) (Object) this).getXRot();
		float pitch = FreelookState.offsetPitch + (float) xRot * 0.15f * (invert ? -1 : 1);
		FreelookState.offsetYaw += (float) yRot * 0.15f;
		// The clamp keeps base + offset within -90 to 90. For example, with base 0, inversion on
		// and an offset already at -15, a move of 1000 adds -150; the total of -165 is clamped to
		// -90.
		FreelookState.offsetPitch = Math.max(-90f - base, Math.min(90f - base, pitch));
		ci.cancel();
	}
}
