package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Stand-in for Forge's ForgeConfigSpec: boolean keys under TOML sections, read from and written to
 * a file through night-config.
 */
public class ForgeConfigSpec {
    private final Map<List<String>, String> comments;
    private final Map<List<String>, BooleanValue> values;

    private ForgeConfigSpec(Map<List<String>, String> comments, Map<List<String>, BooleanValue> values) {
        this.comments = comments;
        this.values = values;
    }

    /**
     * Reads each key the file holds; a key it lacks keeps its default. An absent file is written
     * with every key at its default, so a user can find and edit it.
     */
    public void load(Path file) {
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            if (Files.exists(file)) {
                config.load();
                values.forEach((path, value) -> {
                    if (config.get(path) instanceof Boolean stored) value.set(stored);
                });
            } else {
                values.forEach((path, value) -> config.set(path, value.get()));
                comments.forEach(config::setComment);
                Files.createDirectories(file.getParent());
                config.save();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final Map<List<String>, BooleanValue> values = new LinkedHashMap<>();
        private String comment;

        /** The comment of the next section or key. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public void push(String section) {
            path.add(section);
            if (comment != null) comments.put(List.copyOf(path), comment);
            comment = null;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            push(key);
            BooleanValue value = new BooleanValue(defaultValue);
            values.put(List.copyOf(path), value);
            pop();
            return value;
        }

        public void pop() {
            path.remove(path.size() - 1);
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, new ForgeConfigSpec(comments, values));
        }
    }

    public static class BooleanValue {
        private Boolean value;

        BooleanValue(boolean defaultValue) {
            value = defaultValue;
        }

        public Boolean get() {
            return value;
        }

        /** Set by the config loader, or by a test. */
        public void set(Boolean value) {
            this.value = value;
        }
    }
}
