// Stand-in for the game's ItemStack: an item by name, a count, damage and components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0, 0, 0);

    private final String item;
    private final int count, damage, maxDamage;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(String item, int count, int damage, int maxDamage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() { return count <= 0 || item.equals("air"); }
    public int getCount() { return count; }
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage() { return maxDamage; }
    public int getDamageValue() { return damage; }
    /**
     * The raw item string, not the game's translated or custom name.
     */
    public Component getHoverName() { return Component.literal(item); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    /**
     * Returns the stack itself, while the game's set returns the component's previous value or
     * null.
     */
    public <T> ItemStack set(DataComponentType<T> type, T value) { components.put(type, value); return this; }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item.equals(b.item) && Objects.equals(a.components, b.components);
    }
}
