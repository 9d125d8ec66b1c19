/*
 * Starts the whole mod in the launcher and checks its entry point, key mappings, HUD, attack
 * handling and menu key, then calls FeatureRegistry.init directly.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elrotro.menu.feature.FeatureRegistry;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The loader finds the mod, applies its mixins and calls its entry point. */
class StartTest {
    @Test
    void theLauncherStartsTheModWithItsKeysHudTickAndAttackHandlers(@TempDir Path dir) {
        // The config is written before launch, so the mod reads it when it starts.
        Game.config(dir, "{\"features\":{\"fps\":{\"enabled\":false}}}");
        // mappings prints each key binding with its category; after mob 2 is attacked and 11 ticks
        // pass, overlay 2 prints that mob's red overlay state.
        String out = Game.run(dir, "mappings", "world", "frame", "spawn mob 2 64 0", "attack 2", "tick 11", "overlay 2",
                "tap RIGHT_SHIFT", "tick", "state");
        assertTrue(out.contains("initialized dev.elrotro.menu.ElrotroMenuClient"), out);
        for (String key : new String[]{"open Right Shift", "waypoint B", "zoom C", "perspective V"}) {
            // Every binding of the mod is placed in the elrotro-menu:elrotro category.
            assertTrue(out.contains("mapping key.elrotro-menu." + key + " elrotro-menu:elrotro\n"), key);
        }
        // The HUD element draws, with the loaded config: FPS off, CPS on.
        assertTrue(out.contains("\"CPS 0 | 0\"") && !out.contains("\"FPS"), out);
        assertTrue(out.contains("red overlay true"), out);
        assertTrue(out.contains("screen dev.elrotro.menu.ElrotroMenuScreenNew"), out);
        // No error or exception text may appear anywhere in the trace.
        assertFalse(out.contains("error") || out.contains("Exception"), out);
    }

    @Test
    void initRegistersTheTwentySixFeaturesOnce() {
        // Called twice with null to show that a second init adds nothing.
        FeatureRegistry.init(null);
        FeatureRegistry.init(null);
        assertEquals(26, FeatureRegistry.all().size());
        // None of these ids is among the twenty-six registered.
        for (String left : new String[]{"saturation", "tps", "togglesneak", "crosshair", "timechanger", "scoreboard"}) {
            assertNull(FeatureRegistry.byId(left), left);
        }
    }
}
