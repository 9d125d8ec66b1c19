// Stand-in for the game's LivingEntity: health, effects, equipment, attributes and the hurt time.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    private float health = 20f, maxHealth = 20f;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, Double> attributes = new HashMap<>();
    /** Ticks of the red flash after a hit, as the game counts them. */
    public int hurtTime;

    public LivingEntity(String name) { super(name); }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }

    public void setHealth(float health, float maxHealth) {
        this.maxHealth = maxHealth;
        // The maximum is a plain field here rather than the game's max-health attribute, and
        // health is capped above but not held at zero, as the game's setter does.
        this.health = Math.min(health, maxHealth);
    }

    public boolean isDeadOrDying() { return health <= 0f; }

    public Collection<MobEffectInstance> getActiveEffects() { return effects; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getOrDefault(attribute, attribute.value().defaultValue());
    }

    public void setAttributeValue(Holder<Attribute> attribute, double value) { attributes.put(attribute, value); }

    /** One game tick: effects run down and end, the hurt flash fades. */
    public void tick() {
        effects.removeIf(MobEffectInstance::tickDown);
        if (hurtTime > 0) hurtTime--;
    }
}
