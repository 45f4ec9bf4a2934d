// Stand-in for the game's bounding box: only its top.
package net.minecraft.world.phys;

public class AABB {

    public final double maxY;

    public AABB(double maxY) {
        this.maxY = maxY;
    }
}
