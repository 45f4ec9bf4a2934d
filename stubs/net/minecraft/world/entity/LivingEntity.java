// Stand-in for the game's living entity.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {

    /**
     * 20 at first; the game starts each at its max health.
     */
    public float health = 20.0F;
    public boolean onClimbable;
    public final Set<MobEffect> effects = new HashSet<>();

    public LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    public boolean onClimbable() {
        return onClimbable;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.contains(effect);
    }
}
