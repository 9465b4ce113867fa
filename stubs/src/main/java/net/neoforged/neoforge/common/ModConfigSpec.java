// Stand-in for NeoForge's ModConfigSpec: ranged values read from a TOML file through night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file into the values, first writing it with the defaults and comments when it is
     * missing. A missing value, or one that is not a number in its range, falls back to its
     * default.
     */
    public void load(Path file) throws IOException {
        if (Files.notExists(file)) {
            CommentedConfig defaults = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                defaults.set(value.path, value.defaultValue);
                defaults.setComment(value.path, value.comment);
            }
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new TomlWriter().write(defaults, writer);
            }
        }
        CommentedConfig config;
        try (Reader reader = Files.newBufferedReader(file)) {
            config = new TomlParser().parse(reader);
        }
        // Values that fall back to their default are not written back here, and a value missing
        // from the file stays missing; NeoForge corrects the file and saves it.
        for (ConfigValue<?> value : values) {
            value.set(config.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(key), comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(key), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> fullPath(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public abstract static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final T min;
        private final T max;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, T min, T max) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        abstract T convert(Number number);

        void set(Object raw) {
            T read = raw instanceof Number number ? convert(number) : null;
            value = read != null && read.compareTo(min) >= 0 && read.compareTo(max) <= 0 ? read : defaultValue;
        }

        @Override
        public T get() {
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override
        Integer convert(Number number) {
            return number.doubleValue() == number.intValue() ? number.intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max);
        }

        @Override
        Double convert(Number number) {
            return number.doubleValue();
        }
    }
}
