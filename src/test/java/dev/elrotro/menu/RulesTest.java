/*
 * Unit checks of the rules beneath the menu and the HUD: Feature.place with x and y for anchored
 * placement, Option cycling, and the Draw helpers fit and inside.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.HudFeatures;
import dev.elrotro.menu.feature.Option;
import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.Theme;

import net.minecraft.client.gui.Font;

import org.junit.jupiter.api.Test;

/** The placement, option and drawing rules the menu and the HUD rest on. */
class RulesTest {
    @Test
    void placeSnapsToThirdsAndXyGiveThePlaceBack() {
        Feature f = new HudFeatures.Clock();
        // place(x, y, width, height, screenWidth, screenHeight) picks each anchor by third: x 300
        // of 427 and y 200 of 240 both fall in the last third, so both anchors become 1.
        f.place(300, 200, 50, 13, 427, 240);
        assertEquals(1f, f.anchorX);
        assertEquals(1f, f.anchorY);
        assertEquals(300, f.x(427, 50));
        assertEquals(200, f.y(240, 13));
        // On a wider screen the element keeps its distance from the right edge.
        assertEquals(300 + 427, f.x(854, 50));
        // 190 and 100 fall in the middle thirds, so both anchors are 0.5, and x still gives back
        // 190 exactly.
        f.place(190, 100, 50, 13, 427, 240);
        assertEquals(0.5f, f.anchorX);
        assertEquals(0.5f, f.anchorY);
        assertEquals(190, f.x(427, 50));
        // In the left third the anchor is 0 and the offset equals x.
        f.place(4, 4, 50, 13, 427, 240);
        assertEquals(0f, f.anchorX);
        assertEquals(4, f.offsetX);
    }

    @Test
    void choiceCyclesAroundAndBoolFlips() {
        Feature clock = new HudFeatures.Clock();
        Option.Choice format = (Option.Choice) clock.option("format");
        // Two cycles from the default land on 24-hour.
        format.cycle();
        format.cycle();
        assertEquals("24-hour", format.display());
        Option.Bool background = (Option.Bool) clock.option("background");
        // The Bool starts On here, so one cycle shows Off.
        background.cycle();
        assertEquals("Off", background.display());
    }

    @Test
    void fitCutsWithAnEllipsisToTheWidth() {
        Font font = new Font();
        assertEquals("Short", Draw.fit(font, "Short", 30, Theme::body).getString());
        String cut = Draw.fit(font, "A long description", 60, Theme::small).getString();
        assertEquals("A long de…", cut);
        assertTrue(font.width(cut) <= 60);
    }

    @Test
    void insideIncludesTheTopLeftEdgeOnly() {
        // inside is half-open: a 5x5 box at 10,20 covers x from 10 up to, but not including, 15,
        // and y from 20 up to, but not including, 25.
        assertTrue(Draw.inside(10, 20, 10, 20, 5, 5));
        assertTrue(Draw.inside(14.9, 24.9, 10, 20, 5, 5));
        assertFalse(Draw.inside(15, 20, 10, 20, 5, 5));
        assertFalse(Draw.inside(10, 25.0, 10, 20, 5, 5));
    }
}
