/* Stand-in for the Bukkit API: a config.yml read with SnakeYAML, over the bundled defaults. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    public static class Options {

        public boolean copyDefaults() {
            return false;
        }
    }

    private final Object values;
    private final Object defaults;

    public FileConfiguration(File file, InputStream defaults) {
        try {
            this.values = file.exists() ? read(new FileInputStream(file)) : null;
            this.defaults = read(defaults);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static Object read(InputStream stream) throws IOException {
        if (stream == null) return null;
        try (stream) {
            // Malformed YAML throws here, whereas Bukkit logs it and loads an empty configuration.
            return new Yaml().load(stream);
        }
    }

    /**
     * Walks a dotted path through the nested sections.
     */
    private static Object find(Object section, String path) {
        for (String key : path.split("\\.")) {
            section = section instanceof Map ? ((Map<?, ?>) section).get(key) : null;
        }
        return section;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public Options options() {
        return new Options();
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<Integer> getIntegerList(String path) {
        if (!(get(path) instanceof List<?> list)) return List.of();
        // Bukkit also parses numeric strings and characters; this stub drops every entry that is
        // not a Number.
        return list.stream().filter(Number.class::isInstance).map(value -> ((Number) value).intValue()).toList();
    }
}
