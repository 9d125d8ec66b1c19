/*
 * Exposes a container screen's private position for reading and writing and its image size for
 * reading, so ContainerScreenPositionMixin can move the screen.
 */
package dev.elrotro.menu.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface ContainerScreenAccessor {
	@Accessor("leftPos") int elrotro$getLeftPos();

	@Accessor("leftPos") void elrotro$setLeftPos(int value);

	@Accessor("topPos") int elrotro$getTopPos();

	@Accessor("topPos") void elrotro$setTopPos(int value);

	@Accessor("imageWidth") int elrotro$getImageWidth();

	@Accessor("imageHeight") int elrotro$getImageHeight();
}
