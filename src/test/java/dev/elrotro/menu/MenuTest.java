/*
 * Drives the menu end to end: run turns its arguments into script lines for Game.run, which plays
 * them in the launcher and returns the printed trace. The tests search that trace for screen names
 * and draw commands, or read the saved config through Game.saved. Most tests start from OPEN,
 * which enters a world and opens the menu in layout mode, or from GRID, which then presses Escape
 * to reach the mods grid. Runs within one test share the temp directory, so a later run starts
 * from what an earlier one saved.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The menu, its layout mode, the mods grid, the options popup, capes and
 * settings, driven through the launcher at 427x240. In the grid the FPS card sits at 39,42 (348x72)
 * with its OPTIONS strip at y 88; the search bar is at 247,-8; the close button at 219,-9.
 */
class MenuTest {
    /**
     * The state line printed while the new menu screen is open; tests find it with contains and
     * compare its position with indexOf.
     */
    private static final String MENU = "screen dev.elrotro.menu.ElrotroMenuScreenNew";
    /**
     * Kept as one newline-joined string so it can be passed as a single argument; run splits it
     * back into three script lines.
     */
    private static final String OPEN = "world\ntap RIGHT_SHIFT\ntick";
    /**
     * Escape in layout mode leaves for the mods grid, whose ELROTRO title the tests look for.
     */
    private static final String GRID = OPEN + "\ntap ESCAPE";

    /**
     * JUnit gives each test method its own directory, so each test starts without a saved config
     * file.
     */
    @TempDir Path dir;

    /**
     * Joining and then splitting lets one argument carry several lines: OPEN becomes three lines,
     * and "tap BACKSPACE\n".repeat(4) becomes four taps.
     */
    private String run(String... lines) { return Game.run(dir, String.join("\n", lines).split("\n")); }

    /**
     * Reads the feature's object from the config saved in dir, so it shows what the last run
     * wrote.
     */
    private JsonObject feature(String id) { return Game.saved(dir).getAsJsonObject("features").getAsJsonObject(id); }

    @Test
    void rightShiftOpensTheMenuInAWorldOnly() {
        // The first Right Shift comes before world, so it opens nothing and state prints screen
        // none; only after OPEN does the menu show.
        String out = run("tap RIGHT_SHIFT", "tick", "state", OPEN, "state", "wait 200", "frame");
        assertTrue(out.indexOf("screen none") < out.indexOf(MENU), out);
        // Layout mode: the centre cluster of Capes, Mods and Settings.
        assertTrue(Game.lastFrame(out).contains("texture elrotro-menu:textures/icons/settings.png 254 105 30 30\n"), out);
    }

    @Test
    void dragMovesAWidgetAndRightClickResetsIt() {
        // Drags the FPS element from 10,10 to 300,200; the last frame is drawn with the mouse
        // still at that point.
        String out = run(OPEN, "wait 200", "frame 10 10", "down 10 10", "drag 300 200", "up 300 200", "frame 300 200");
        assertTrue(Game.lastFrame(out).contains("text 299 198 #FFF2F4F7 \"FPS"), out);
        // 300,200 lies in the right and bottom thirds of 427x240, so both anchors snap to 1, as
        // RulesTest traces for place.
        assertEquals(1f, feature("fps").get("anchorX").getAsFloat());
        assertEquals(1f, feature("fps").get("anchorY").getAsFloat());
        // A second run in the same directory loads that placement, so a right click at 300,200
        // hits the element and resets it to anchor 0 with offset 4.
        run(OPEN, "wait 200", "frame 300 200", "click 300 200 right");
        assertEquals(0f, feature("fps").get("anchorX").getAsFloat());
        assertEquals(4, feature("fps").get("offsetY").getAsInt());
    }

    @Test
    void clusterOpensCapesModsAndSettingsAndKeysLeaveLayout() {
        // Along y 120 the cluster has Capes at x 157, Mods at 213 and Settings at 263, the last
        // inside the settings icon drawn at 254,105.
        assertTrue(run(OPEN, "click 157 120", "state").contains("screen dev.elrotro.menu.cosmetics.CapesScreen"));
        assertTrue(run(OPEN, "click 263 120", "state").contains("screen dev.elrotro.menu.ui.SettingsScreen"));
        // Clicking Mods reaches the same grid that Escape does.
        assertTrue(run(OPEN, "click 213 120", "wait 200", "frame").contains("\"ELROTRO\""));
        assertTrue(run(GRID, "wait 200", "frame").contains("\"ELROTRO\""));
        // Right Shift in layout mode closes the menu.
        assertTrue(run(OPEN, "tap RIGHT_SHIFT", "state").contains("screen none"));
    }

    @Test
    void clickingACardTogglesItsFeatureAndSaves() {
        // 200,60 falls inside the FPS card above its OPTIONS strip, so it toggles the feature
        // rather than opening its options.
        String out = run(GRID, "click 200 60", "wait 200", "frame", "state");
        assertFalse(feature("fps").get("enabled").getAsBoolean());
        // A disabled card draws its name in #FF99A1AD instead of the #FFF2F4F7 used for an enabled
        // one.
        assertTrue(Game.lastFrame(out).contains("text 77 52 #FF99A1AD \"FPS\""), out);
        // The HUD hides while the menu is open.
        assertFalse(Game.lastFrame(out).contains("\"CPS 0 | 0\""), out);
    }

    @Test
    void searchFiltersByNameAndKeepsToFortyCharacters() {
        // 260,5 lands in the search bar and focuses it; ZO finds Zoom, so the match ignores case.
        String found = Game.lastFrame(run(GRID, "click 260 5", "type ZO", "wait 200", "frame"));
        assertTrue(found.contains("\"Zoom\"") && !found.contains("\"FPS\""), found);
        // Four Backspaces clear zoom before fp is typed, so the grid follows the edited query.
        String back = Game.lastFrame(run(GRID, "click 260 5", "type zoom", "tap BACKSPACE\n".repeat(4) + "type fp", "wait 200", "frame"));
        assertTrue(back.contains("\"FPS\"") && !back.contains("\"Zoom\""), back);
        // Enter ends typing: the x typed after it is not added, so the field still reads exactly
        // nametags.
        String none = Game.lastFrame(run(GRID, "click 260 5", "type nametags", "tap ENTER", "type x", "wait 200", "frame"));
        assertTrue(none.contains("\"No features match.\""), none);
        assertTrue(none.contains("\"nametags\""), none);
        // 45 typed, 40 kept: forty Backspaces empty the query again.
        String cap = Game.lastFrame(run(GRID, "click 260 5", "type " + "a".repeat(45), "tap BACKSPACE\n".repeat(40) + "tap ENTER", "wait 200", "frame"));
        // Once the query is empty, the Search placeholder and the full list return.
        assertTrue(cap.contains("\"Search\"") && cap.contains("\"FPS\""), cap);
    }

    @Test
    void wheelScrollsTheGridAndItsEdgesHold() {
        // Three steps of 28 px down: the CPS card moves from 124 to 40.
        String out = Game.lastFrame(run(GRID, "scroll -3", "wait 120", "frame", "wait 120", "frame"));
        // A label sits 10 px below its card's top, so the card at 40 puts CPS at 50 in the frame
        // drawn after two waits of 120 ms.
        assertTrue(out.contains("text 77 50 #FFF2F4F7 \"CPS\""), out);
        // Scrolling up past the top holds at the start: FPS stays at 52, its place with no scroll.
        String top = Game.lastFrame(run(GRID, "scroll 5", "wait 120", "frame", "wait 120", "frame"));
        assertTrue(top.contains("text 77 52 #FFF2F4F7 \"FPS\""), top);
    }

    @Test
    void closeButtonOutsideClickAndEscapeCloseTheGridAndRightShiftGoesBack() {
        // 230,5 is inside the close button, which starts at 219,-9.
        assertTrue(run(GRID, "click 230 5", "state").contains("screen none"));
        // The top right corner of the FPS card toggles it and leaves the menu open.
        assertTrue(run(GRID, "click 384 44", "state").contains(MENU));
        assertFalse(feature("fps").get("enabled").getAsBoolean());
        // x 10 is left of the card column, which starts at 39, so the click counts as outside and
        // closes the menu.
        assertTrue(run(GRID, "click 10 100", "state").contains("screen none"));
        assertTrue(run(GRID, "tap ESCAPE", "state").contains("screen none"));
        // From the grid, Right Shift returns to layout mode, shown by the mods icon at 198,105,
        // rather than closing the menu.
        String back = run(GRID, "tap RIGHT_SHIFT", "wait 200", "frame", "state");
        assertTrue(back.contains(MENU) && Game.lastFrame(back).contains("textures/icons/mods.png 198 105"), back);
        // 200,30 lies between the search bar and the first card but inside the panel, so nothing
        // closes.
        assertTrue(run(GRID, "click 200 30", "state").contains(MENU));
    }

    @Test
    void optionsPopupCyclesARowAndSaves() {
        // 200,95 hits the FPS card's OPTIONS strip at y 88 and opens the popup; 200,110 then
        // cycles its Background row to false.
        String out = run(GRID, "click 200 95", "wait 200", "frame", "click 200 110");
        assertTrue(Game.lastFrame(out).contains("\"Background\""), out);
        assertEquals("false", feature("fps").getAsJsonObject("options").get("background").getAsString());
    }

    @Test
    void optionsPopupIsModal() {
        // Each dismissal closes only the popup, and the grid with its ELROTRO title stays.
        for (String dismiss : new String[]{"tap ESCAPE", "tap RIGHT_SHIFT", "click 334 72", "click 30 30"}) {
            String out = run(GRID, "click 200 95", dismiss, "wait 200", "frame", "state");
            assertTrue(out.contains(MENU) && !Game.lastFrame(out).contains("\"Background\""), dismiss + "\n" + out);
            assertTrue(Game.lastFrame(out).contains("\"ELROTRO\""), dismiss);
        }
        // With the popup open, neither of the following clicks reaches the FPS card, which stays
        // enabled.
        run(GRID, "click 200 95", "click 200 130", "click 200 60");
        assertTrue(feature("fps").get("enabled").getAsBoolean());
    }

    @Test
    void capesAreListedAndAClickWearsAndGrantsOne() {
        // 157,120 opens the Capes screen from layout mode; the list shows prices and each cape's
        // texture.
        String before = Game.lastFrame(run(OPEN, "click 157 120", "wait 50", "frame"));
        assertTrue(before.contains("\"No cape\"") && before.contains("\"Ember\"") && before.contains("\"$9.99\""), before);
        assertTrue(before.contains("texture elrotro-menu:textures/capes/ember.png") && !before.contains("missing"), before);
        // A click on the Ember row at 100,150 grants the cape and wears it; three scroll steps
        // then bring Aurora into view.
        String after = Game.lastFrame(run(OPEN, "click 157 120", "click 100 150", "wait 50", "frame", "scroll -3", "wait 120", "frame", "wait 120", "frame"));
        // The grant is saved both as the worn cape and as the first owned one.
        assertEquals("ember", Game.saved(dir).get("capeId").getAsString());
        assertEquals("ember", Game.saved(dir).getAsJsonArray("ownedCapes").get(0).getAsString());
        assertTrue(after.contains("\"WORN\"") && after.contains("\"Aurora\"") && after.contains("textures/capes/aurora/0"), after);
        // After a click on the No cape row at 100,100, Ember offers WEAR again.
        String wear = Game.lastFrame(run(OPEN, "click 157 120", "click 100 100", "wait 50", "frame"));
        assertTrue(wear.contains("\"WEAR\"") && wear.contains("\"WORN\""), wear);
        assertEquals("", Game.saved(dir).get("capeId").getAsString());
        // 361,204 is the Capes screen's way back to the menu.
        assertTrue(run(OPEN, "click 157 120", "click 361 204", "state").contains(MENU));
    }

    @Test
    void everySettingsSwitchTogglesAndSaves() {
        // Four switches sit at y 90 to 180; four scroll steps bring three more to y 110, 140 and
        // 170. Escape then leaves Settings.
        String out = run(OPEN, "click 263 120", "click 100 90", "click 100 120", "click 100 150", "click 100 180",
                "scroll -4", "wait 120", "frame", "click 100 110", "click 100 140", "click 100 170", "state", "tap ESCAPE", "state");
        JsonObject cfg = Game.saved(dir);
        // Five switches end on and Fullbright ends off; the fullscreen switch shows in the trace
        // rather than in the config.
        for (String key : new String[]{"autoReconnect", "smartDisconnect", "centeredInventory", "fastReload", "disableHotbarScroll"}) {
            assertTrue(cfg.get(key).getAsBoolean(), key);
        }
        assertFalse(cfg.getAsJsonObject("features").getAsJsonObject("fullbright").get("enabled").getAsBoolean());
        assertTrue(out.contains("fullscreen true"), out);
        // Escape from Settings goes back to the menu, so the menu's state line comes after the
        // last Settings one.
        assertTrue(out.lastIndexOf(MENU) > out.lastIndexOf("SettingsScreen"), out);
        // 66,202 is the Settings back button, and Right Shift on that screen also returns to the
        // menu instead of closing it.
        assertTrue(run(OPEN, "click 263 120", "click 66 202", "state").contains(MENU));
        assertTrue(run(OPEN, "click 263 120", "tap RIGHT_SHIFT", "state").contains(MENU));
    }
}
