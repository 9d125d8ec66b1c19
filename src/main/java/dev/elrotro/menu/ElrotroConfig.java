/*
 * Loads and saves the mod's settings as a pretty-printed JSON file in the game's config folder,
 * using Gson. load() reads the file into a throwaway instance, then copies its values into the
 * static fields, the shared waypoint map and each registered feature. save() does the reverse: it
 * builds a fresh instance from those same live sources and writes the whole file. The public
 * instance fields only give the JSON its shape, while the rest of the program goes through the
 * static accessors. load() must run after the feature registry is filled, because only registered
 * features receive saved state.
 */
package dev.elrotro.menu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.feature.HudFeatures;
import dev.elrotro.menu.feature.Option;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/** Persists feature enable states + options + HUD positions to config/elrotro.json. */
public final class ElrotroConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Files written with an older layout version keep HUD positions at defaults. */
    private static final int LAYOUT_VERSION = 2;

    /**
     * JSON record for one feature, stored under the feature's id; options maps each option key to
     * that option's serialized string.
     */
    public static final class FeatureState {
        public boolean enabled;
        public float anchorX;
        public float anchorY;
        public int offsetX;
        public int offsetY;
        public Map<String, String> options = new LinkedHashMap<>();
    }

    /**
     * A file without this key reads as 0, so it fails the version check in load() and keeps
     * default HUD positions.
     */
    public int layoutVersion;
    /** Discord application id; stored trimmed. */
    public String discordAppId = "";
    /** The selected cape id (empty = none). */
    public String capeId = "";
    /**
     * Non-feature settings toggles persisted in elrotro.json. The static accessors
     * (autoReconnect(), smartDisconnect(), etc.) expose the loaded values.
     */
    public boolean autoReconnect = false;
    public boolean smartDisconnect = false;
    public boolean centeredInventory = false;
    public boolean fastReload = false;
    public boolean disableHotbarScroll = false;
    /**
     * These statics hold the live values; the matching instance fields above are only used while
     * loading or saving.
     */
    private static boolean loadedAutoReconnect = false;
    private static boolean loadedSmartDisconnect = false;
    private static boolean loadedCenteredInventory = false;
    private static boolean loadedFastReload = false;
    private static boolean loadedDisableHotbarScroll = false;

    /**
     * Setters change memory only; nothing reaches disk until save() runs.
     */
    public static boolean autoReconnect() { return loadedAutoReconnect; }
    public static void setAutoReconnect(boolean v) { loadedAutoReconnect = v; }
    public static boolean smartDisconnect() { return loadedSmartDisconnect; }
    public static void setSmartDisconnect(boolean v) { loadedSmartDisconnect = v; }
    public static boolean centeredInventory() { return loadedCenteredInventory; }
    public static void setCenteredInventory(boolean v) { loadedCenteredInventory = v; }
    public static boolean fastReload() { return loadedFastReload; }
    public static void setFastReload(boolean v) { loadedFastReload = v; }
    public static boolean disableHotbarScroll() { return loadedDisableHotbarScroll; }
    public static void setDisableHotbarScroll(boolean v) { loadedDisableHotbarScroll = v; }
    public Map<String, FeatureState> features = new LinkedHashMap<>();
    /** Ids of the capes you own. */
    public List<String> ownedCapes = new ArrayList<>();
    /** Marked waypoints by world key, as {@link HudFeatures.Waypoints#allWorlds()} holds them. */
    public Map<String, List<HudFeatures.Waypoints.Point>> waypoints = new LinkedHashMap<>();

    private static String loadedDiscordAppId = "";
    private static String loadedCapeId = "";
    /**
     * An insertion-ordered set, so duplicate ids from the file or from grant() collapse and the
     * saved order stays stable.
     */
    private static final Set<String> OWNED = new LinkedHashSet<>();
    public static boolean owns(String id) { return OWNED.contains(id); }
    /**
     * Null and blank ids are ignored.
     */
    public static void grant(String id) { if (id != null && !id.isBlank()) OWNED.add(id); }

    public static String discordAppId() { return loadedDiscordAppId; }
    public static String capeId() { return loadedCapeId; }
    /**
     * Null becomes empty, meaning no cape; unlike load(), this value is not trimmed.
     */
    public static void setCapeId(String id) { loadedCapeId = id == null ? "" : id; }

    private static Path file() { return FabricLoader.getInstance().getGameDir().resolve("config").resolve("elrotro.json"); }

    public static void load() {
        ElrotroConfig cfg = null;
        // Gson yields null for an empty file, and any read or parse failure is swallowed, so cfg
        // stays null and every current value is left untouched.
        try { Path f = file(); if (Files.exists(f)) cfg = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), ElrotroConfig.class); }
        catch (IOException | RuntimeException ignored) {}
        if (cfg == null) return;
        // An explicit null in the JSON skips the assignment and keeps the previous value.
        if (cfg.discordAppId != null) loadedDiscordAppId = cfg.discordAppId.trim();
        if (cfg.capeId != null) loadedCapeId = cfg.capeId.trim();
        // Merges rather than replaces, so ids granted before load() stay owned.
        if (cfg.ownedCapes != null) OWNED.addAll(cfg.ownedCapes);
        // Booleans are copied unconditionally, so a key missing from the file reads as false.
        loadedAutoReconnect = cfg.autoReconnect;
        loadedSmartDisconnect = cfg.smartDisconnect;
        loadedCenteredInventory = cfg.centeredInventory;
        loadedFastReload = cfg.fastReload;
        loadedDisableHotbarScroll = cfg.disableHotbarScroll;
        // Each world's list replaces the live one, synchronized as markHere makes them.
        if (cfg.waypoints != null) cfg.waypoints.forEach((world, points) -> {
            // Null lists are skipped, and worlds absent from the file keep their current lists.
            if (points != null) HudFeatures.Waypoints.allWorlds().put(world, Collections.synchronizedList(new ArrayList<>(points)));
        });
        if (cfg.features == null) return;
        // Example: a file with layoutVersion 1 gives 1 >= 2 as false, so anchors and offsets keep
        // their defaults, while enable state and options still load below.
        boolean keepLayout = cfg.layoutVersion >= LAYOUT_VERSION;
        for (Feature feature : FeatureRegistry.all()) {
            FeatureState s = cfg.features.get(feature.id);
            // Features missing from the file keep their defaults; saved entries whose id matches
            // no registered feature are never read.
            if (s == null) continue;
            feature.setEnabled(s.enabled);
            if (keepLayout) { feature.anchorX = s.anchorX; feature.anchorY = s.anchorY; feature.offsetX = s.offsetX; feature.offsetY = s.offsetY; }
            // Options absent from the saved map keep their current values, and saved keys with no
            // matching option are ignored.
            if (s.options != null) for (Option o : feature.options) if (s.options.containsKey(o.key)) o.deserialize(s.options.get(o.key));
        }
    }

    public static void save() {
        ElrotroConfig cfg = new ElrotroConfig();
        cfg.layoutVersion = LAYOUT_VERSION;
        cfg.discordAppId = loadedDiscordAppId;
        cfg.capeId = loadedCapeId;
        // ownedCapes and waypoints are new outer collections so the file gets a separate list and
        // map, but the waypoint lists inside are the live ones.
        cfg.ownedCapes = new ArrayList<>(OWNED);
        cfg.autoReconnect = loadedAutoReconnect;
        cfg.smartDisconnect = loadedSmartDisconnect;
        cfg.centeredInventory = loadedCenteredInventory;
        cfg.fastReload = loadedFastReload;
        cfg.disableHotbarScroll = loadedDisableHotbarScroll;
        cfg.waypoints = new LinkedHashMap<>(HudFeatures.Waypoints.allWorlds());
        for (Feature feature : FeatureRegistry.all()) {
            FeatureState s = new FeatureState();
            s.enabled = feature.isEnabled();
            s.anchorX = feature.anchorX; s.anchorY = feature.anchorY;
            s.offsetX = feature.offsetX; s.offsetY = feature.offsetY;
            // Every option is written, so the file always lists each registered feature's full
            // option set.
            for (Option o : feature.options) s.options.put(o.key, o.serialize());
            cfg.features.put(feature.id, s);
        }
        // createDirectories covers a first run with no config folder; write failures are silently
        // dropped.
        try { Path f = file(); Files.createDirectories(f.getParent()); Files.writeString(f, GSON.toJson(cfg), StandardCharsets.UTF_8); }
        catch (IOException ignored) {}
    }
}
