// Stand-in for the game's Player: inventory, food and experience.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    public int experienceLevel;
    public float experienceProgress;

    public Player(String name) { super(name); }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }

    @Override public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
}
