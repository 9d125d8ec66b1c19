/*
 * Holds the one fixed-order list of addon features. init fills it once, and the rest of the code
 * reads it through all or looks up an entry by id. The HUD renderer and the editor walk and draw
 * features in this list order.
 */
package dev.elrotro.menu.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;

/** All addons in one ordered list. */
public final class FeatureRegistry {
    /**
     * Stays empty until init runs, so before then all gives an empty list and byId gives null.
     */
    private static final List<Feature> FEATURES = new ArrayList<>();

    private FeatureRegistry() {}

    public static void init(KeyMapping.Category keyCategory) {
        // Makes a repeat call a no-op, so no entries are duplicated and no new feature objects are
        // built.
        if (!FEATURES.isEmpty()) {
            return; // already initialised
        }
        FEATURES.add(new HudFeatures.Fps());
        FEATURES.add(new HudFeatures.Cps());
        FEATURES.add(new HudFeatures.Keystrokes());
        FEATURES.add(new HudFeatures.Ping());
        FEATURES.add(new HudFeatures.Reach());
        FEATURES.add(new HudFeatures.Armor());
        FEATURES.add(new HudFeatures.Potions());
        FEATURES.add(new HudFeatures.Combo());

        FEATURES.add(new ControlFeatures.ToggleSprint());
        FEATURES.add(new ControlFeatures.Zoom(keyCategory));
        FEATURES.add(new ControlFeatures.Perspective(keyCategory));
        FEATURES.add(new ControlFeatures.Fullbright());

        FEATURES.add(new HudFeatures.Coordinates());
        FEATURES.add(new HudFeatures.Direction());
        FEATURES.add(new HudFeatures.Clock());
        FEATURES.add(new HudFeatures.Memory());
        FEATURES.add(new HudFeatures.Server());
        FEATURES.add(new ControlFeatures.DiscordStatus());

        FEATURES.add(new HudFeatures.Waypoints());
        FEATURES.add(new HudFeatures.PotionCounter());
        FEATURES.add(new HudFeatures.ItemCounter());
        FEATURES.add(new HudFeatures.HorseStats());
        FEATURES.add(new HudFeatures.BossBar());
        FEATURES.add(new ControlFeatures.HitColour());

        FEATURES.add(new HudFeatures.PackOrganizer());
        FEATURES.add(new ControlFeatures.Nametags());
    }

    public static List<Feature> all() {
        // Returns a read-only view: callers can iterate it but cannot add or remove entries.
        return Collections.unmodifiableList(FEATURES);
    }

    public static Feature byId(String id) {
        // Linear scan in list order. The first matching id wins, and an unknown id returns null,
        // so callers must check the result.
        for (Feature f : FEATURES) {
            if (f.id.equals(id)) {
                return f;
            }
        }
        return null;
    }
}
