// Stand-in for the game's buffer source: it draws nothing; text is batched, and a flush moves the
// batch to the list of what was drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public interface MultiBufferSource {

    void addText(String text, int color, Matrix4f pose);

    class BufferSource implements MultiBufferSource {

        public final List<Drawn> drawn = new ArrayList<>();
        private final List<Drawn> batch = new ArrayList<>();

        @Override
        public void addText(String text, int color, Matrix4f pose) {
            batch.add(new Drawn(text, color, new Matrix4f(pose)));
        }

        public void endBatch() {
            drawn.addAll(batch);
            batch.clear();
        }
    }

    record Drawn(String text, int color, Matrix4f pose) {
    }
}
