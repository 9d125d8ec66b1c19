/*
 * Runs the launcher in a child JVM through Game.run with a script of input lines. answers then
 * keeps the output lines with a given prefix and the test checks them in order. Tests that need
 * options other than the defaults first write config/elrotro.json into the temporary game folder.
 * The tests cover the worn cape, toggle sprint, zoom, freelook, fullbright, the hit overlay and
 * the player's own name tag.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The worn cape and the controls, through the launcher. */
class ControlsTest {
    @TempDir Path dir;

    private String run(String... lines) { return Game.run(dir, lines); }

    /** The answers to the state, skin, overlay and nametag commands, in order. */
    private static String[] answers(String out, String prefix) {
        // Keeps only the lines that start with prefix, in output order, so index i is the i-th
        // matching answer of the run.
        return Arrays.stream(out.split("\n")).filter(l -> l.startsWith(prefix)).toArray(String[]::new);
    }

    @Test
    void theWornCapeIsOnTheLocalPlayerOnlyAndAnimates() {
        Game.config(dir, "{\"capeId\":\"ember\"}");
        // "skin" reports the local player and "skin 2" the entity spawned as 2; only the local
        // player wears the chosen cape.
        String[] capes = answers(run("world", "spawn player 2 64 0", "skin", "skin 2"), "cape ");
        assertEquals("cape elrotro-menu:textures/capes/ember.png", capes[0]);
        assertEquals("cape minecraft:textures/entity/cape/migrator.png", capes[1]);
        Game.config(dir, "{\"capeId\":\"aurora\"}");
        // The first aurora frame must be one of 00 to 03, and after the wait the cape must show a
        // different frame file.
        capes = answers(run("world", "skin", "wait 110", "skin"), "cape ");
        assertTrue(capes[0].matches("cape elrotro-menu:textures/capes/aurora/0[0-3]\\.png"), capes[0]);
        assertTrue(!capes[0].equals(capes[1]), capes[1]);
        // A fresh game folder has no config, so no cape is worn.
        assertEquals("cape none", answers(Game.run(dir.resolve("fresh"), "world", "skin"), "cape ")[0]);
    }

    @Test
    void toggleSprintHoldsSprintExceptWhileSneakingOrOff() {
        // The script checks that sprint is held, that sneak replaces it while LEFT_SHIFT is down
        // and that sprint comes back after release. It then opens the menu with RIGHT_SHIFT,
        // searches for "sprint" and clicks its switch, after which no key is held.
        String[] down = answers(run("world", "tick", "state", "press LEFT_SHIFT", "tick", "state", "release LEFT_SHIFT", "tick", "state",
                "tap RIGHT_SHIFT", "tick", "tap ESCAPE", "click 260 5", "type sprint", "click 200 60", "tap ESCAPE", "tick", "state"), "down");
        assertEquals("down key.sprint", down[0]);
        assertEquals("down key.sneak", down[1]);
        assertEquals("down key.sprint", down[2]);
        assertEquals("down", down[3]);
    }

    @Test
    void zoomDividesTheFieldOfViewWhileHeld() {
        // In the default zoom, the field of view reads 30 with smoothing on while C is held, then
        // 70 with smoothing off after release.
        String[] fov = answers(run("world", "press C", "frame", "wait 250", "frame", "state", "release C", "frame", "state"), "fov");
        assertTrue(fov[0].startsWith("fov 30 gamma") && fov[0].contains("smooth true"), fov[0]);
        assertTrue(fov[1].startsWith("fov 70 gamma") && fov[1].contains("smooth false"), fov[1]);
    }

    @Test
    void zoomTakesTheChosenStrengthAtOnceWithoutSmoothing() {
        // Strength "0" with both smoothing options off must give 35 from the first frame after C
        // is pressed.
        Game.config(dir, "{\"features\":{\"zoom\":{\"enabled\":true,\"options\":{\"strength\":\"0\",\"smooth\":\"false\",\"smoothzoom\":\"false\"}}}}");
        String[] fov = answers(run("world", "press C", "frame", "state", "tap RIGHT_SHIFT", "tick", "frame", "state"), "fov");
        assertTrue(fov[0].startsWith("fov 35 ") && fov[0].contains("smooth false"), fov[0]);
        // An open screen ends the zoom.
        assertTrue(fov[1].startsWith("fov 70 "), fov[1]);
    }

    @Test
    void freelookTurnsTheCameraNotThePlayer() {
        Game.enable(dir, "perspective");
        // A mouse move of 100 by 50 at 0.15 degrees per unit gives camera offsets of 15 and 7.5
        // while the player stays at 0 0. Releasing V clears the offsets, and the next move turns
        // the player itself.
        String[] rot = answers(run("world", "press V", "frame", "move 100 50", "frame", "state",
                "release V", "frame", "frame", "state", "move 100 0", "frame", "state"), "player rot");
        assertTrue(rot[0].startsWith("player rot 0.0 0.0 camera rot 15.0 7.5"), rot[0]);
        assertTrue(rot[1].startsWith("player rot 0.0 0.0 camera rot 0.0 0.0"), rot[1]);
        assertTrue(rot[2].startsWith("player rot 15.0 0.0 camera rot 15.0 0.0"), rot[2]);
    }

    @Test
    void freelookTapModeThirdPersonAndInvertedPitchWithinRange() {
        Game.config(dir, "{\"features\":{\"perspective\":{\"enabled\":true,\"options\":{\"hold\":\"false\",\"view\":\"1\",\"invertpitch\":\"true\"}}}}");
        // In tap mode, freelook stays on after V is released. View "1" gives third person back.
        // With inversion, "move 0 100" reads -15, and the further move of 1000 stops at the -90
        // limit. The second tap brings back first person with zero offsets.
        String out = run("world", "tap V", "frame", "move 0 100", "frame", "state", "move 0 1000", "frame", "state", "tap V", "frame", "frame", "state");
        String[] rot = answers(out, "player rot");
        String[] cam = answers(out, "fov");
        assertTrue(cam[0].contains("camera THIRD_PERSON_BACK"), cam[0]);
        assertTrue(rot[0].contains("camera rot 0.0 -15.0"), rot[0]);
        assertTrue(rot[1].contains("camera rot 0.0 -90.0"), rot[1]);
        assertTrue(cam[2].contains("camera FIRST_PERSON") && rot[2].contains("camera rot 0.0 0.0"), cam[2] + rot[2]);
    }

    @Test
    void fullbrightGoesPastTheLimitAndGivesTheOldValueBack() {
        // Gamma reads 15 at first; after the two clicks in the menu it must return to 0.5.
        String[] fov = answers(run("world", "tick", "state", "tap RIGHT_SHIFT", "tick", "click 263 120", "click 100 120", "state"), "fov");
        assertTrue(fov[0].contains("gamma 15.0"), fov[0]);
        assertTrue(fov[1].contains("gamma 0.5"), fov[1]);
    }

    @Test
    void theHitEntityKeepsTheRedOverlayForTheChosenDuration() {
        // With the hit colour feature on, the overlay is still red 11 ticks after the hit and gone
        // after the wait. With the feature off, it is red right after the hit and gone after those
        // 11 ticks.
        String[] red = answers(run("world", "spawn mob 2 64 0", "attack 2", "tick 11", "overlay 2", "wait 1000", "overlay 2"), "red overlay");
        assertEquals("red overlay true", red[0]);
        assertEquals("red overlay false", red[1]);
        Game.config(dir, "{\"features\":{\"hitcolour\":{\"enabled\":false}}}");
        red = answers(run("world", "spawn mob 2 64 0", "attack 2", "overlay 2", "tick 11", "overlay 2"), "red overlay");
        assertEquals("red overlay true", red[0]);
        assertEquals("red overlay false", red[1]);
    }

    @Test
    void yourOwnNameTagShows() {
        // The player's own name tag shows by default; setting the visualsettings option ownname to
        // false hides it.
        assertEquals("own name tag true", answers(run("world", "nametag"), "own")[0]);
        Game.config(dir, "{\"features\":{\"visualsettings\":{\"enabled\":true,\"options\":{\"ownname\":\"false\"}}}}");
        assertEquals("own name tag false", answers(run("world", "nametag"), "own")[0]);
    }
}
