// Stand-in for the game's font: six units a character; drawing hands the text to the buffer source.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

public class Font {

    public int width(Component text) {
        return 6 * text.getString().length();
    }

    /**
     * Ignores x, y and dropShadow, unlike the game's font, which places the text and draws its
     * shadow.
     */
    public void drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor, int packedLight) {
        bufferSource.addText(text.getString(), color, pose);
    }

    public enum DisplayMode {
        NORMAL
    }
}
