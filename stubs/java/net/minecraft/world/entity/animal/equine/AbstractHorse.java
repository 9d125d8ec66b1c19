// Stand-in for the game's AbstractHorse: a living entity the player can ride.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.LivingEntity;

public class AbstractHorse extends LivingEntity {
    public AbstractHorse(String name) { super(name); }
}
