// Stand-in for the game's player: the attack strength is set by whoever plays.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    public float attackStrengthScale = 1.0F;

    public Player(Level level) {
        super(level);
    }

    /**
     * Ignores partialTick; the game computes the scale from the time since the last swing.
     */
    public float getAttackStrengthScale(float partialTick) {
        return attackStrengthScale;
    }
}
