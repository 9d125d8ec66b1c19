/*
 * Gives other code the overlay's private map of boss bars keyed by UUID, through a Mixin accessor
 * cast onto the overlay.
 */
package dev.elrotro.menu.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the live boss-bar map of the overlay.
 */
@Mixin(BossHealthOverlay.class)
public interface BossHealthOverlayAccessor {
	@Accessor("events")
	Map<UUID, LerpingBossEvent> elrotro$getEvents();
}
