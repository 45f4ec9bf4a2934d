// Stand-in for the game's effect registry: only the effect that the mod checks.
package net.minecraft.world.effect;

public final class MobEffects {

    public static final MobEffect BLINDNESS = new MobEffect();

    private MobEffects() {
    }
}
