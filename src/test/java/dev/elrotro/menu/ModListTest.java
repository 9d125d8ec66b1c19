/*
 * Exercises the mods list helpers directly. ModEntry.load reads the mods on the test class path,
 * ModIcons turns one mod's icon into a registered texture and gives a fallback colour from an id,
 * and ToggleState keeps the ids queued for disabling in config/elrotro-menu.json under the
 * directory named by fabric.gameDir.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.elrotro.menu.ui.ModEntry;
import dev.elrotro.menu.ui.ModIcons;
import dev.elrotro.menu.ui.ToggleState;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public calls nothing in the mod makes yet, called as a mods screen would. */
class ModListTest {
    @Test
    void modEntryListsTheInstalledModsCategorisedAndSorted() {
        List<ModEntry> mods = ModEntry.load();
        // Only two mods are on the test class path, and they are listed in this order by id.
        assertEquals(List.of("elrotro-menu", "testlib-api"), mods.stream().map(m -> m.id).toList());
        ModEntry lib = mods.get(1);
        assertEquals(ModEntry.Category.LIBRARY, lib.category);
        assertEquals(ModEntry.Category.QOL, mods.get(0).category);
        assertEquals("2.4.1", lib.version);
        assertEquals("Tester", lib.author);
        assertEquals("A second mod on the test class path, for the mods list.", lib.description);
        // matches ignores case and looks beyond the id: lib-a is part of testlib-api, tester
        // matches the author, and the empty query matches everything.
        assertTrue(lib.matches("") && lib.matches("TEST") && lib.matches("lib-a") && lib.matches("tester"));
        // elrotro appears in none of the library's fields.
        assertFalse(lib.matches("elrotro"));
    }

    @Test
    void modIconsLoadsTheIconOnceAsATexture() {
        // Created first so that a texture manager exists for the icon to be registered in, as
        // checked below.
        Minecraft mc = new Minecraft(854, 480, 2);
        ModEntry lib = ModEntry.load().get(1);
        ModIcons.Icon icon = ModIcons.get(lib.container);
        assertNotNull(icon);
        // The texture id is the mod id under icon/ in the elrotro-menu namespace, and the icon
        // reports 64x48.
        assertEquals("elrotro-menu:icon/testlib-api", icon.texture().toString());
        assertEquals(64, icon.width());
        assertEquals(48, icon.height());
        assertNotNull(mc.getTextureManager().getTexture(icon.texture()));
        // A second call returns the same cached icon, so the texture is loaded only once.
        assertSame(icon, ModIcons.get(lib.container));
        // "testlib-api".hashCode() is -1893099008, whose floorMod by 7 is 4.
        assertEquals(0xFF3F8FA8, ModIcons.fallbackColor("testlib-api"));
        // The alpha byte is FF for x as well, so the fallback colour is opaque.
        assertEquals(0xFF, ModIcons.fallbackColor("x") >>> 24);
    }

    @Test
    void toggleStateKeepsTheQueuedDisablesInItsFile(@TempDir Path dir) throws Exception {
        // ToggleState finds its file through this property, which stays set for the whole JVM and
        // not only for this test.
        System.setProperty("fabric.gameDir", dir.toString());
        // An earlier start left one id queued.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/elrotro-menu.json"), "{\"disable\":[\"old-mod\"]}");
        // get reads the existing file, so old-mod is queued before any toggle.
        ToggleState state = ToggleState.get();
        // A toggle queues the id and writes the file straight away.
        state.toggle("testlib-api");
        assertTrue(state.isPendingDisable("testlib-api") && state.isPendingDisable("old-mod"));
        assertTrue(Files.readString(dir.resolve("config/elrotro-menu.json")).contains("\"testlib-api\""));
        // A second toggle removes the id again and leaves the other queued ids in the file.
        state.toggle("testlib-api");
        assertFalse(state.isPendingDisable("testlib-api"));
        String saved = Files.readString(dir.resolve("config/elrotro-menu.json"));
        assertFalse(saved.contains("testlib-api"));
        assertTrue(saved.contains("\"old-mod\""));
    }
}
