/*
 * Tracks module ids queued for disable, loads them once from config/elrotro-menu.json under the
 * game directory, and rewrites the file after every toggle. Gson maps the two public sets to JSON
 * fields of the same names, and skips the static fields.
 */
package dev.elrotro.menu.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * A queued-disable set persisted to config/elrotro-menu.json.
 */
public final class ToggleState {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This cache is filled on the first get() call and reused afterwards.
     */
    private static ToggleState instance;

    /** Module ids queued for disable. */
    public final Set<String> disable = new LinkedHashSet<>();
    /** Module ids queued for enable; not written by this class. */
    public final Set<String> enable = new LinkedHashSet<>();

    public static ToggleState get() {
        // load() never returns null, so the file is read only on the first call.
        if (instance == null) instance = load();
        return instance;
    }

    public boolean isPendingDisable(String id) {
        return disable.contains(id);
    }

    public void toggle(String id) {
        // remove returns false when the id is absent, so a single call flips membership either
        // way.
        if (!disable.remove(id)) disable.add(id);
        save();
    }

    private static Path file() {
        return FabricLoader.getInstance().getGameDir().resolve("config").resolve("elrotro-menu.json");
    }

    private static ToggleState load() {
        try {
            Path f = file();
            if (Files.exists(f)) {
                // An empty file makes Gson return null, and malformed JSON throws a
                // RuntimeException; both fall through to an empty state.
                ToggleState s = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), ToggleState.class);
                if (s != null) return s;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return new ToggleState();
    }

    private void save() {
        try {
            Path f = file();
            // Creates the config directory if it is missing; write failures are ignored, so the
            // in-memory set can drift from the file.
            Files.createDirectories(f.getParent());
            Files.writeString(f, GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}
