// Stand-in for the game's math helpers that the mod calls.
package net.minecraft.util;

public final class Mth {

    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float square(float value) {
        return value * value;
    }
}
