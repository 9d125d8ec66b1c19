// Stand-in for the game's LerpingBossEvent: one boss bar with its name and progress.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/**
 * Progress is fixed here, where the game eases it toward each new value.
 */
public record LerpingBossEvent(UUID getId, Component getName, float getProgress) {}
