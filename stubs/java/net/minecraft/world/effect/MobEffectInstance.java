// Stand-in for the game's MobEffectInstance: an effect with its amplifier and ticks left (-1 = infinite).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isInfiniteDuration() { return duration == -1; }

    /** Counts one tick down; true once the effect has run out. */
    public boolean tickDown() { return !isInfiniteDuration() && --duration <= 0; }
}
