// Stand-in for the game's client, holding only what the mod reads.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public boolean pause;
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    private final DeltaTracker timer = new DeltaTracker();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return pause;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public static class GameRenderer {

        private final Camera mainCamera = new Camera();

        public Camera getMainCamera() {
            return mainCamera;
        }
    }

    public static class RenderBuffers {

        private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

        public MultiBufferSource.BufferSource bufferSource() {
            return bufferSource;
        }
    }

    public static class DeltaTracker {

        public float partialTick;

        /**
         * Ignores runsNormally and returns partialTick as set, 0 unless changed; the game's timer
         * works it out each frame.
         */
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
