// Stand-in for the game's client level: the entities in view and the game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class Level {

    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public long getGameTime() {
        return gameTime;
    }
}
