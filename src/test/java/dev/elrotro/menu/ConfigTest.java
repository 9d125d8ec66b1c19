/*
 * Tests ElrotroConfig against a real config file in a temporary game folder. Each test points
 * fabric.gameDir at that folder and builds the feature registry. It then changes features and
 * settings, saves or writes the JSON by hand, changes them again and loads, so each assertion
 * shows a value that can only have come from the file. The last test calls deserialize directly to
 * fix its clamping and fallback rules.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.feature.Option;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file round trip, older layouts and broken files. */
class ConfigTest {
    @TempDir Path dir;
    Feature fps, clock;

    @BeforeEach
    void setUp() {
        // This is set before FeatureRegistry.init and before any save or load, so
        // config/elrotro.json is read from and written to this test's folder.
        System.setProperty("fabric.gameDir", dir.toString());
        FeatureRegistry.init(null);
        fps = FeatureRegistry.byId("fps");
        clock = FeatureRegistry.byId("clock");
    }

    private Path file() { return dir.resolve("config/elrotro.json"); }

    @Test
    void everythingSavedComesBackAtTheNextLoad() {
        fps.setEnabled(false);
        clock.option("format").cycle();
        clock.place(300, 200, 40, 13, 427, 240);
        ElrotroConfig.setSmartDisconnect(true);
        ElrotroConfig.setFastReload(true);
        ElrotroConfig.setCapeId("ember");
        ElrotroConfig.grant("ember");
        ElrotroConfig.save();
        // The position is captured after place and before the changes below, so load must bring
        // back these exact values.
        float ax = clock.anchorX;
        int ox = clock.offsetX;

        fps.setEnabled(true);
        // Cycling again moves the format away from the saved choice, so the "12-hour" seen after
        // load can only have come from the file.
        clock.option("format").cycle();
        clock.place(4, 4, 40, 13, 427, 240);
        ElrotroConfig.setSmartDisconnect(false);
        ElrotroConfig.setFastReload(false);
        ElrotroConfig.setCapeId("");
        ElrotroConfig.load();

        assertFalse(fps.isEnabled());
        assertEquals("12-hour", clock.option("format").display());
        assertEquals(ax, clock.anchorX);
        assertEquals(ox, clock.offsetX);
        assertTrue(ElrotroConfig.smartDisconnect());
        assertTrue(ElrotroConfig.fastReload());
        assertEquals("ember", ElrotroConfig.capeId());
        assertTrue(ElrotroConfig.owns("ember"));
    }

    @Test
    void anOlderLayoutKeepsDefaultPositionsButAppliesStatesAndOptions() throws Exception {
        Files.createDirectories(file().getParent());
        // With layoutVersion 1, only enabled and the options are applied. The anchorX and offsetX
        // in the file are ignored, so the asserted position is the one set by place(4, ...) just
        // below.
        Files.writeString(file(), "{\"layoutVersion\":1,\"features\":{\"clock\":{\"enabled\":true,\"anchorX\":0.5,\"offsetX\":99,"
                + "\"options\":{\"format\":\"1\"}}}}");
        clock.setEnabled(false);
        clock.place(4, 4, 40, 13, 427, 240);
        ElrotroConfig.load();
        assertTrue(clock.isEnabled());
        assertEquals("12-hour", clock.option("format").display());
        assertEquals(0f, clock.anchorX);
        assertEquals(4, clock.offsetX);
    }

    @Test
    void aMissingEmptyOrBrokenFileChangesNothing() throws Exception {
        ElrotroConfig.setAutoReconnect(true);
        fps.setEnabled(false);
        // This first load runs before any file exists.
        ElrotroConfig.load();
        Files.createDirectories(file().getParent());
        // An empty file, truncated JSON and a top-level array must each leave the values set above
        // untouched.
        for (String text : new String[]{"", "{\"autoReconnect\": fals", "[1, 2]"}) {
            Files.writeString(file(), text);
            ElrotroConfig.load();
            assertTrue(ElrotroConfig.autoReconnect(), text);
            assertFalse(fps.isEnabled(), text);
        }
        // Puts back the values this test changed.
        ElrotroConfig.setAutoReconnect(false);
        fps.setEnabled(true);
    }

    @Test
    void optionTextIsClampedOrFallsBack() {
        Option.Choice format = (Option.Choice) clock.option("format");
        // An out-of-range index of 7 goes to the last choice (index 1) and -1 goes to the first.
        // Text that is not a number falls back to 0, even when the current index is 1.
        format.deserialize("7");
        assertEquals(1, format.index);
        format.deserialize("-1");
        assertEquals(0, format.index);
        format.index = 1;
        format.deserialize("twelve");
        assertEquals(0, format.index);
        Option.Bool label = (Option.Bool) fps.option("label");
        // Bool parsing ignores case, any other text gives false, and null gives true.
        label.deserialize("TRUE");
        assertTrue(label.value);
        label.deserialize("yes");
        assertFalse(label.value);
        label.deserialize(null);
        assertTrue(label.value);
    }
}
