// Stand-in for the loader's config kinds.
package net.neoforged.fml.config;

public final class ModConfig {

    private ModConfig() {
    }

    /**
     * Only CLIENT here; the loader's also has COMMON and SERVER.
     */
    public enum Type {
        CLIENT
    }
}
