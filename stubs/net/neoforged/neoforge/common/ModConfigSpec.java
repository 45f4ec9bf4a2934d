// Stand-in for the loader's config spec: boolean values by key, with their defaults.
package net.neoforged.neoforge.common;

import java.util.HashMap;
import java.util.Map;

public class ModConfigSpec {

    public final Map<String, BooleanValue> values;

    private ModConfigSpec(Map<String, BooleanValue> values) {
        this.values = values;
    }

    public static class Builder {

        private final Map<String, BooleanValue> values = new HashMap<>();

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(defaultValue);
            values.put(path, value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class BooleanValue {

        private final boolean defaultValue;
        private boolean value;

        private BooleanValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Returns the default before any load here, where NeoForge's value throws until the config
         * is loaded.
         */
        public boolean get() {
            return value;
        }

        public boolean getDefault() {
            return defaultValue;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
