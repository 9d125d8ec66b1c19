/*
 * Cancels the whole wheel event at the head of onScroll when SettingsBehaviours refuses hotbar
 * scrolling and neither a screen nor an overlay is open, so open screens still scroll.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.SettingsBehaviours;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Disables hotbar scrolling by cancelling wheel input while no screen or
 * overlay is open.
 */
@Mixin(MouseHandler.class)
public abstract class HotbarScrollMixin {

	@Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
	private void elrotro$blockHotbarScroll(long window, double x, double y, CallbackInfo ci) {
		if (SettingsBehaviours.allowHotbarScroll()) return;
		Minecraft mc = Minecraft.getInstance();
		// The null checks cover scroll events that arrive before the client and its GUI exist.
		if (mc != null && mc.gui != null && mc.gui.screen() == null && mc.gui.overlay() == null) {
			ci.cancel();
		}
	}
}
