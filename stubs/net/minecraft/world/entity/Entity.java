// Stand-in for the game's entity; the game's state is in public fields.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {

    private static int nextId;

    private final int id = nextId++;
    private final Level level;
    public double x;
    public double y;
    public double z;
    /**
     * Fixed at 1.8 for every entity here, where the game takes an entity's height from its type
     * and pose.
     */
    public float height = 1.8F;
    public float fallDistance;
    public boolean removed;
    public boolean onGround = true;
    public boolean inWater;
    public boolean passenger;
    public boolean sprinting;

    public Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public boolean isRemoved() {
        return removed;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public AABB getBoundingBox() {
        return new AABB(y + height);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isPassenger() {
        return passenger;
    }

    public boolean isSprinting() {
        return sprinting;
    }
}
