// Stand-in for the game's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class InventoryScreen extends AbstractContainerScreen<Inventory> {
    /**
     * Takes no player, unlike the game's constructor.
     */
    public InventoryScreen() { super(Component.literal("Inventory")); }
}
