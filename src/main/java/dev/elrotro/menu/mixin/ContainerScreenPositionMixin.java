/*
 * Each time a container screen's init finishes, moves its image to the middle of the window when
 * SettingsBehaviours.shouldCentre accepts that screen, otherwise leaves vanilla's position alone.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.SettingsBehaviours;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Recentres a container screen each time it is laid out, when
 * SettingsBehaviours asks for it.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class ContainerScreenPositionMixin {

	/**
	 * Running at RETURN lets vanilla set leftPos and topPos first and then overwrites them.
	 */
	@Inject(method = "init", at = @At("RETURN"))
	private void elrotro$centreContainer(CallbackInfo ci) {
		AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
		if (!SettingsBehaviours.shouldCentre(self)) return;
		var accessor = (ContainerScreenAccessor) self;
		int sw = self.width;
		int sh = self.height;
		// A window with no size yet gives no usable centre.
		if (sw <= 0 || sh <= 0) return;
		// Integer division, e.g. width 427 and image 176 give a left edge of 125.
		accessor.elrotro$setLeftPos((sw - accessor.elrotro$getImageWidth()) / 2);
		accessor.elrotro$setTopPos((sh - accessor.elrotro$getImageHeight()) / 2);
	}
}
