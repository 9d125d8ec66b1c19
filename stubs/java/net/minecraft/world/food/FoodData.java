// Stand-in for the game's FoodData.
package net.minecraft.world.food;

public class FoodData {
    /**
     * Always full here, at the game's starting 20 food and 5 saturation, which never change in
     * this stub.
     */
    public int getFoodLevel() { return 20; }
    public float getSaturationLevel() { return 5f; }
}
