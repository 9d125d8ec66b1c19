/*
 * Checks each Settings switch by its effect in the launcher. run writes the config JSON into the
 * temp directory before the script plays, so a switch can be on from the start. The helper before
 * asserts that one trace line comes ahead of another.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Settings switches' behaviours, through the launcher. */
class SettingsTest {
    @TempDir Path dir;

    private String run(String config, String... lines) {
        Game.config(dir, config);
        return Game.run(dir, lines);
    }

    /**
     * Passes only if first is present and then occurs after its end; because the search starts
     * there, first and then may be the same text, which then has to occur twice.
     */
    private static void before(String out, String first, String then) {
        assertTrue(out.indexOf(first) >= 0 && out.indexOf(first) < out.indexOf(then, out.indexOf(first) + first.length()), out);
    }

    @Test
    void borderlessFullscreenSwitchesTheFullscreenOption() {
        // Opens Settings and clicks the first switch twice; the state lines must show fullscreen
        // on, then off.
        String out = run("{}", "world", "tap RIGHT_SHIFT", "tick", "click 263 120", "click 100 90", "state", "click 100 90", "state");
        before(out, "fullscreen true", "fullscreen false");
    }

    @Test
    void smartDisconnectLeavesAfterTenLowTicks() {
        // At health 5, nine ticks keep the client connected and the tenth leaves the server.
        String out = run("{\"smartDisconnect\":true}", "join mc.example.org 40", "health 5", "tick 9", "state", "tick", "state");
        before(out, "server mc.example.org world true", "server none world false");
    }

    @Test
    void smartDisconnectCountsOnlyConsecutiveLowTicksInGameAboveTheFloor() {
        // Only the final run of ten ticks at health 2 4 leaves the server. Runs broken by health
        // 6, by the open inventory or shorter than ten ticks don't, and neither do 20 ticks at
        // health 3 4.
        String out = run("{\"smartDisconnect\":true}", "join a.example 40", "health 6", "tick 20", "health 5", "tick 9", "health 6", "tick",
                "health 5", "tick 9", "inventory", "tick 20", "tap ESCAPE", "health 2 4", "tick 9", "state", "health 3 4", "tick 20", "state",
                "health 2 4", "tick 10", "state");
        // The first two state lines still show the server, so the client stayed through the 20
        // ticks at health 3 4.
        before(out, "server a.example world true", "server a.example world true");
        // From the first connected line onward, a later state shows the client gone.
        before(out.substring(out.indexOf("server a.example")), "server a.example world true", "server none world false");
        // With the switch off, 20 ticks at health 1 keep the client connected.
        String off = run("{}", "join a.example 40", "health 1", "tick 20", "state");
        assertTrue(off.contains("server a.example world true"), off);
    }

    @Test
    void autoReconnectOffersTheRejoinAfterFiveSecondsAndJoins() {
        String cfg = "{\"smartDisconnect\":true,\"autoReconnect\":true}";
        // Ten low ticks leave the server. Five seconds later a tick brings up the rejoin screen,
        // and 213,175 joins the same address, port included.
        String out = run(cfg, "join play.example.net:25570", "health 3", "tick 10", "tick", "state", "wait 5000", "tick", "state", "frame", "click 213 175", "state");
        before(out, "screen none", "screen net.minecraft.client.gui.screens.DirectJoinServerScreen");
        assertTrue(out.contains("\"play.example.net:25570\""), out);
        assertTrue(out.trim().contains("server play.example.net:25570 world true"), out);
        // 213,200 cancels, leaving no server and no screen.
        String cancel = run(cfg, "join play.example.net", "health 3", "tick 10", "wait 5000", "tick", "click 213 200", "tick", "state");
        assertTrue(cancel.contains("screen none") && cancel.contains("server none world false"), cancel);
    }

    @Test
    void centeredInventorySitsInTheMiddle() {
        // The inventory's container sits at y 37 with the switch on and at y 4 without it.
        assertTrue(run("{\"centeredInventory\":true}", "world", "inventory", "state").contains("container 125 37"));
        assertTrue(run("{}", "world", "inventory", "state").contains("container 125 4"));
    }

    @Test
    void fastReloadSkipsTheLoadingTerrainScreen() {
        // With the switch on, neither a respawn nor a dimension change shows LevelLoadingScreen.
        String fast = run("{\"fastReload\":true}", "world", "respawn", "tick", "state", "dimension the_nether", "tick", "state");
        assertTrue(!fast.contains("LevelLoadingScreen"), fast);
        // Without the switch, LevelLoadingScreen shows after the respawn tick and is gone 39 ticks
        // later.
        String slow = run("{}", "world", "respawn", "tick", "state", "tick 39", "state");
        before(slow, "screen net.minecraft.client.gui.screens.LevelLoadingScreen", "screen none");
    }

    @Test
    void disableHotbarScrollingKeepsTheSlotButScreensStillScroll() {
        // The wheel leaves hotbar slot 0 in game, yet the mods grid still scrolls, putting CPS at
        // 50 as in MenuTest.
        String blocked = run("{\"disableHotbarScroll\":true}", "world", "scroll -1", "state", "tap RIGHT_SHIFT", "tick", "tap ESCAPE",
                "scroll -3", "wait 120", "frame", "wait 120", "frame");
        assertTrue(blocked.contains("slot 0 "), blocked);
        assertTrue(Game.lastFrame(blocked).contains("text 77 50 #FFF2F4F7 \"CPS\""), blocked);
        // Without the switch, scroll -1 moves to slot 1, and two scrolls up wrap from slot 0 to
        // slot 8.
        String free = run("{}", "world", "scroll -1", "state", "scroll 1", "scroll 1", "state");
        before(free, "slot 1 ", "slot 8 ");
    }
}
