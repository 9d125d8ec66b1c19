/*
 * While SettingsBehaviours.fastReload() is true, every tick of the level loading screen closes
 * that screen and cancels the rest of vanilla's tick. When the switch is off, the vanilla tick
 * runs unchanged.
 */
package dev.elrotro.menu.mixin;

import dev.elrotro.menu.feature.SettingsBehaviours;

import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the "loading terrain" screen after a respawn or a change of dimension while the Fast
 * reload switch is on.
 */
@Mixin(LevelLoadingScreen.class)
public abstract class FastReloadMixin {

	/** Closes the screen on its first tick instead of waiting for vanilla's own close. */
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void elrotro$skipLoading(CallbackInfo ci) {
		if (!SettingsBehaviours.fastReload()) return;
		((Screen) (Object) this).onClose();
		// Cancelling keeps vanilla's tick body from running on a screen that has just been closed.
		ci.cancel();
	}
}
