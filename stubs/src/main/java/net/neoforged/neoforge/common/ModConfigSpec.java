// Stand-in for NeoForge's ModConfigSpec (stubs/): values give their default until set or read from the config file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private final Map<String, String> comments;

    private ModConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    /**
     * Reads every value from the loaded config file; one that is missing or invalid takes its default, which is
     * put in the config. Sections and values get their comments. True when the config was changed and needs saving.
     */
    @SuppressWarnings("unchecked")
    public boolean correct(CommentedConfig config) {
        boolean corrected = false;
        // Only keys that a value defines are read or reset here; other entries in the file stay,
        // while NeoForge's correction removes them.
        for (ConfigValue<?> v : values.values()) {
            Object raw = config.get(v.path);
            if (v.defaultValue instanceof Double && raw instanceof Number n) raw = n.doubleValue();
            if (raw instanceof Long l && l == l.intValue()) raw = l.intValue();
            // A number outside an IntValue or DoubleValue range is replaced by the default: with
            // range 1 to 10, default 5 and 15 in the file, this gives 5, where NeoForge clamps to
            // the nearest bound and gives 10.
            if (raw == null || !(v.defaultValue instanceof List ? raw instanceof List : v.defaultValue.getClass() == raw.getClass()) || !v.accepts(raw)) {
                config.set(v.path, raw = v.defaultValue);
                corrected = true;
            }
            ((ConfigValue<Object>) v).value = raw;
        }
        comments.forEach(config::setComment);
        return corrected;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String> comments = new LinkedHashMap<>();
        private String comment;

        /** Comments the next section pushed or value defined. */
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public Builder push(String name) {
            path.add(name);
            if (comment != null) comments.put(String.join(".", path), comment);
            comment = null;
            return this;
        }
        public Builder pop() { path.remove(path.size() - 1); return this; }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            value.path = String.join(".", path) + (path.isEmpty() ? "" : ".") + name;
            values.put(value.path, value);
            if (comment != null) comments.put(value.path, comment);
            comment = null;
            return value;
        }
        public BooleanValue define(String name, boolean defaultValue) { return add(name, new BooleanValue(defaultValue)); }
        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(name, new ConfigValue<>(defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue, min, max)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(defaultValue, min, max));
        }
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> validator) {
            return add(name, new ConfigValue<>(defaultValue) {
                @Override protected boolean accepts(Object v) { return ((List<?>) v).stream().allMatch(validator); }
            });
        }
        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push: " + path);
            return new ModConfigSpec(values, comments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;
        String path;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        protected boolean accepts(Object value) { return true; }
        @Override public T get() { return value; }
        public T getDefault() { return defaultValue; }
        /** An invalid value is refused, as a corrected config file would be. */
        public void set(T newValue) {
            if (newValue == null || !accepts(newValue)) throw new IllegalArgumentException("Invalid value for " + path + ": " + newValue);
            value = newValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }
        @Override protected boolean accepts(Object v) { return (Integer) v >= min && (Integer) v <= max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }
        @Override protected boolean accepts(Object v) { return (Double) v >= min && (Double) v <= max; }
    }
}
