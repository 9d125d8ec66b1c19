/*
 * Builds a Minecraft instance, opens HudEditorScreen over a parent screen, and sends mouse and key
 * events straight to the editor. A left drag of the fps widget must save its new anchor. A right
 * click on the widget must put it back and save again. Escape must bring back the parent screen.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.hud.HudEditorScreen;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The HUD editor, opened as another screen of the game would open it. */
class HudEditorTest {
    @Test
    void dragSavesRightClickResetsAndEscapeReturnsToTheParent(@TempDir Path dir) {
        System.setProperty("fabric.gameDir", dir.toString());
        Minecraft mc = new Minecraft(854, 480, 2);
        FeatureRegistry.init(null);
        Feature fps = FeatureRegistry.byId("fps");
        // The widget is placed at 4, 4 with a size of 40 × 17, so the click at 10, 10 lands on it.
        fps.place(4, 4, 40, 17, 427, 240);
        Screen parent = new Screen(Component.literal("parent")) {};
        mc.gui.setScreen(new HudEditorScreen(parent));
        Screen editor = mc.gui.screen();

        mc.render(10, 10);
        editor.mouseClicked(new MouseButtonEvent(10, 10, 0), false);
        editor.mouseDragged(new MouseButtonEvent(300, 200, 0), 290, 190);
        editor.mouseReleased(new MouseButtonEvent(300, 200, 0));
        // The drag moves the widget by 290, to the right side, so its anchor becomes 1 and
        // fps.x(427, 40) gives 4 + 290 = 294.
        assertEquals(1f, Game.saved(dir).getAsJsonObject("features").getAsJsonObject("fps").get("anchorX").getAsFloat());
        assertEquals(294, fps.x(427, 40));

        mc.render(300, 200);
        // Button 1 is the right click, which resets the widget to x 4 with anchor 0.
        editor.mouseClicked(new MouseButtonEvent(300, 200, 1), false);
        assertEquals(4, fps.x(427, 40));
        assertEquals(0f, Game.saved(dir).getAsJsonObject("features").getAsJsonObject("fps").get("anchorX").getAsFloat());

        editor.keyPressed(new KeyEvent(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertSame(parent, mc.gui.screen());
    }
}
