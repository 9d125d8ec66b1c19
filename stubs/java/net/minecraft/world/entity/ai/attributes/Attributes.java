// Stand-in for the game's attributes that the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * Defaults here are 0.7 for jump strength and 0.1 for speed, while the game registers 0.42 and
     * 0.7.
     */
    public static final Holder<Attribute> JUMP_STRENGTH = Holder.direct(new Attribute("jump_strength", 0.7));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("movement_speed", 0.1));

    private Attributes() {}
}
