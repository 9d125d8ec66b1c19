/*
 * Forces shouldShowName to true for the local player when the visualsettings feature is a
 * ControlFeatures.Nametags whose wantNameTags is set. The change only ever turns false into true,
 * so no name vanilla already shows is hidden.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.ControlFeatures;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shows the local player's own nametag while the visual settings ask for it.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {

	@Inject(method = "shouldShowName", at = @At("RETURN"), cancellable = true)
	private void elrotro$ownNameTag(Entity entity, double distance, CallbackInfoReturnable<Boolean> cir) {
		// An existing true result needs no lookup.
		if (Boolean.TRUE.equals(cir.getReturnValue())) return;
		if (entity != Minecraft.getInstance().player) return;
		// Looked up on every call; a missing entry or one of another type fails the instanceof
		// test and leaves vanilla's answer.
		Feature f = FeatureRegistry.byId("visualsettings");
		if (f instanceof ControlFeatures.Nametags nm && nm.wantNameTags()) {
			cir.setReturnValue(Boolean.TRUE);
		}
	}
}
