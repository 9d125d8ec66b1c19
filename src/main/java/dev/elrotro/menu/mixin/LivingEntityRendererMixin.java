/*
 * After a living entity's render state is filled, sets its red hit overlay when the hitcolour
 * feature is an enabled ControlFeatures.HitColour that accepts the entity at the current time. It
 * only sets the flag, never clears a red overlay vanilla set.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.ControlFeatures;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns the red hit overlay on for entities the enabled Hit Colour feature
 * applies to.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

	/**
	 * RETURN makes this run after vanilla writes hasRedOverlay, so vanilla cannot reset it.
	 */
	@Inject(method = "extractRenderState", at = @At("RETURN"))
	private <T extends LivingEntity, S extends LivingEntityRenderState> void elrotro$hitColour(
			T entity, S state, float partialTick, CallbackInfo ci) {
		Feature f = FeatureRegistry.byId("hitcolour");
		if (!(f instanceof ControlFeatures.HitColour hc) || !hc.isEnabled()) return;
		// The wall-clock time lets the feature decide how long after a hit the colour lasts.
		if (!hc.appliesTo(entity, System.currentTimeMillis())) return;
		state.hasRedOverlay = true;
	}
}
