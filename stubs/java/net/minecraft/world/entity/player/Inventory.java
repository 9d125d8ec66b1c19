// Stand-in for the game's player Inventory: 36 slots, the first nine the hotbar, and the selected slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selected;

    public List<ItemStack> getNonEquipmentItems() { return items; }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = Math.floorMod(slot, 9); }

    public ItemStack getSelectedItem() { return items.get(selected); }
}
