// Stand-in for the game's PotionContents: the effects a potion item carries.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(List<MobEffectInstance> effects) {
    public Iterable<MobEffectInstance> getAllEffects() { return effects; }
}
