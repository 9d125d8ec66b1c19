/*
 * Injects at the end of Camera.setup. For the local player only, and only while
 * FreelookState.active is set, it rewrites the camera rotation as the entity's rotation plus the
 * shared yaw and pitch offsets that FreelookTurnMixin accumulates.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.FreelookState;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While freelook is held, the camera that follows the local player is turned by the offsets in
 * {@link FreelookState}, on top of the player's own rotation.
 */
@Mixin(Camera.class)
public abstract class FreelookCameraMixin {
	@Shadow
	protected abstract void setRotation(float yRot, float xRot);

	/** Runs after vanilla set the camera from the entity, so the offsets are added last. */
	@Inject(method = "setup", at = @At("RETURN"))
	private void elrotro$freelookCamera(Level level, Entity entity, boolean detached, boolean mirror, float partialTick, CallbackInfo ci) {
		// When the camera follows any other entity, vanilla's rotation is left as it was.
		if (!FreelookState.active || entity != Minecraft.getInstance().player) return;
		// For example, a player yaw of 0 with offsetYaw 15 gives a camera yaw of 15, which is the
		// value ControlsTest expects after a mouse move of 100.
		setRotation(entity.getYRot() + FreelookState.offsetYaw, entity.getXRot() + FreelookState.offsetPitch);
	}
}
