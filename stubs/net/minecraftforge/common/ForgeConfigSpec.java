// Stand-in for Forge 47: config spec with boolean values (held in memory, defaults on load).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<BooleanValue> values;
    private boolean loaded;

    private ForgeConfigSpec(List<BooleanValue> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }

    /**
     * Resets each value to its default, whereas Forge reads the values from the config file.
     */
    public void load() {
        values.forEach(v -> v.value = v.defaultValue);
        loaded = true;
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        /**
         * Comments are dropped here, whereas Forge writes them into the config file.
         */
        public Builder comment(String... comment) { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class BooleanValue {
        private final String path;
        private final boolean defaultValue;
        private boolean value;
        private ForgeConfigSpec spec;

        BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public Boolean get() {
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(Boolean value) { this.value = value; }
    }
}
