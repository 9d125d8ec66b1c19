/*
 * Runs one launcher session in @BeforeAll with most HUD features turned on. The script joins a
 * server and sets the player's position, effects, armor, items, a ride, a boss bar and some hits.
 * The output is split at each "end frame", and each test looks for drawn text in one of those
 * frames, in the order given in the comment on frames. The waypoint test runs its own sessions in
 * a separate game folder and finally checks the saved JSON.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every HUD widget, from one session on a server with everything to show. */
class HudTest {
    @TempDir static Path dir;
    /**
     * Frames: 0 all set up, 2 after a left and a right click, 3 a second of ticks later, 4 after five
     * seconds, 5 a hit after that pause, 6 a hit on the first target and then on a second one.
     */
    static String[] frames;

    @BeforeAll
    static void play() {
        Game.config(dir, "{\"features\":{\"fps\":{\"enabled\":true},\"cps\":{\"enabled\":true},\"keystrokes\":{\"enabled\":true},"
                + "\"ping\":{\"enabled\":true},\"reach\":{\"enabled\":true},\"armor\":{\"enabled\":true,\"options\":{\"layout\":\"1\"}},"
                + "\"potions\":{\"enabled\":true},\"combo\":{\"enabled\":true},\"coordinates\":{\"enabled\":true},\"direction\":{\"enabled\":true},"
                + "\"clock\":{\"enabled\":true,\"options\":{\"format\":\"1\"}},\"memory\":{\"enabled\":true},\"server\":{\"enabled\":true},"
                + "\"potioncounter\":{\"enabled\":true},\"itemcounter\":{\"enabled\":true},\"horsestats\":{\"enabled\":true},"
                + "\"bossbar\":{\"enabled\":true},\"packorganizer\":{\"enabled\":true}}}");
        String out = Game.run(dir, "join hypixel.example:25565 87", "pos 1.5 70 -3.2", "look -90 10", "effect Speed 2 95",
                "effect Regeneration 1 -1", "armor head diamond_helmet 100 363", "armor feet iron_boots 150 195", "held arrow 16",
                "item 5 arrow 32", "potion 7 2 Healing 2 1", "potion 8 1 Healing 1 1", "ride 22 30 0.8 0.3", "boss Ender_Dragon 0.4",
                "spawn mob 3 70 -3.2", "attack 3", "attack 3", "press W", "press MOUSE_LEFT", "frame",
                "release MOUSE_LEFT", "frame", "press MOUSE_RIGHT", "frame", "release MOUSE_RIGHT",
                "tick 20", "dismount", "bossend", "frame", "wait 3200", "attack 3", "frame", "wait 5100", "frame",
                "spawn mob 3 70 -3.2", "attack 3", "attack 4", "frame");
        // Frame i is the text before the (i+1)-th marker, which matches the frame numbers the
        // tests use.
        frames = out.split("end frame");
    }

    private static void shows(int frame, String... lines) {
        for (String line : lines) assertTrue(frames[frame].contains(line), line + " in\n" + frames[frame]);
    }

    @Test void fps() { shows(1, "\"FPS 2\""); }

    @Test
    void cpsCountsLeftAndRightClicksOverOneSecond() {
        // One left click and one right click fall within the second counted.
        shows(2, "\"CPS 1 | 1\"");
        shows(5, "\"CPS 0 | 0\"");
    }

    @Test
    void keystrokesLightThePressedKeysWithTheirNames() {
        shows(0, "text 30 144 #F20C0D10 \"W\"", "text 10 164 #FFF2F4F7 \"A\"", "#F20C0D10 \"LMB\"", "#FFF2F4F7 \"RMB\"");
        shows(2, "#FFF2F4F7 \"LMB\"", "#F20C0D10 \"RMB\"");
    }

    @Test void ping() { shows(0, "\"Ping 87 ms\""); }

    @Test
    void reachOfTheLastHitForFiveSeconds() {
        shows(3, "\"Reach 1.20 blocks\"");
        shows(5, "\"Reach —\"");
    }

    @Test
    void armorWithDurabilityInARow() {
        // Durability is shown as maximum minus damage: 363 − 100 = 263 for the helmet and 195 −
        // 150 = 45 for the boots, each in its own colour.
        shows(0, "item 300 152 diamond_helmet", "#FF3ECF8E \"263\"", "item 340 152 iron_boots", "#FFF5C542 \"45\"", "item 380 152 arrow", "\"×16\"");
    }

    @Test
    void potionEffectsWithLevelAndTimeLeft() {
        // 95 seconds shows as 1:35, and a tick 20 later it reads 1:34. Regeneration with -1 reads
        // ∞.
        shows(0, "\"Speed II  1:35\"", "\"Regeneration  ∞\"");
        shows(3, "\"Speed II  1:34\"");
    }

    @Test
    void comboOfHitsOnOneTarget() {
        shows(0, "\"COMBO 2x\"");
        assertFalse(frames[5].contains("COMBO"), frames[5]);
    }

    @Test
    void comboStartsAgainAfterItsResetTimeOrOnAnotherTarget() {
        shows(4, "\"COMBO 1x\"");
        shows(6, "\"COMBO 1x\"");
    }

    /**
     * x 1.5 rounds to 2 and z -3.2 to -3, and yaw -90 reads as East.
     */
    @Test void coordinatesAndFacing() { shows(0, "\"XYZ 2  70  -3\"", "\"Facing East\""); }

    /**
     * Yaw -90 plus 360 gives 270°.
     */
    @Test void direction() { shows(0, "\"East  270°\""); }

    @Test
    void clockOnTwelveHours() {
        assertTrue(Pattern.compile("\"\\d{1,2}:\\d{2} (AM|PM)\"").matcher(frames[0]).find(), frames[0]);
    }

    @Test
    void memory() {
        assertTrue(Pattern.compile("\"Mem \\d+%  \\d+/\\d+ MB\"").matcher(frames[0]).find(), frames[0]);
    }

    @Test void serverAddress() { shows(0, "\"hypixel.example:25565\""); }

    @Test void potionCounterByEffect() { shows(0, "\"Healing 3\""); }

    /**
     * The held 16 arrows plus the 32 in slot 5 make 48.
     */
    @Test void itemCounterOfTheHeldItem() { shows(0, "\"arrow 48\""); }

    @Test
    void horseStatsWhileRiding() {
        shows(0, "\"Health 22/30\"", "\"Jump 2.1 blocks\"", "\"Speed 12.6 bps\"");
        shows(3, "\"Not riding a horse\"");
    }

    @Test
    void bossBarOfTheCurrentFight() {
        shows(0, "text 130 48 #FFF2F4F7 \"Ender Dragon\"");
        assertFalse(frames[3].contains("Ender Dragon"), frames[3]);
    }

    @Test void packOrganizer() { shows(0, "\"Used 4 / 36\"", "\"Free 32\""); }

    @Test
    void waypointsMarkTheBlockPointTowardsItAndSurviveARestart(@TempDir Path game) {
        Game.enable(game, "waypoints");
        String first = Game.run(game, "world", "frame", "pos 10.3 64 -20.7", "tap B", "tick", "pos 10 64 80", "frame");
        assertTrue(first.contains("\"Press B to mark here\""), first);
        // The point lies north of the player, about 100 blocks away.
        assertTrue(Game.lastFrame(first).contains("\"⬆ WP 1  101m\""), first);
        String again = Game.run(game, "world", "pos 10 64 -120", "frame", "dimension the_nether", "tick 40", "frame");
        // After the restart the mark is still there, now behind the player's new position, so the
        // arrow points down.
        assertTrue(again.split("end frame")[0].contains("\"⬇ WP 1  100m\""), again);
        // After the change of dimension, the overworld mark is no longer shown.
        assertTrue(Game.lastFrame(again).contains("\"Press B to mark here\""), again);
        String otherSave = Game.run(game, "world Other", "frame");
        // A save named Other keeps its own waypoint list, which starts empty.
        assertTrue(otherSave.contains("\"Press B to mark here\"") && !otherSave.contains("WP 1"), otherSave);
        // The saved z is -21, the floor of -20.7 rather than its rounding.
        assertEquals(-21, Game.saved(game).getAsJsonObject("waypoints").entrySet().iterator().next().getValue()
                .getAsJsonArray().get(0).getAsJsonObject().get("z").getAsInt());
    }
}
