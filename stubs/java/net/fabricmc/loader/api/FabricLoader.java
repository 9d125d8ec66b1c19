// Stand-in for the loader's FabricLoader: the game folder is the system property fabric.gameDir (the
// working folder by default); the mods are every fabric.mod.json on the class path plus the entries
// a loader reports for the game, Java and itself.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Collection<ModContainer> mods;

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("fabric.gameDir", ".")).toAbsolutePath(); }

    public synchronized Collection<ModContainer> getAllMods() {
        if (mods == null) mods = ModContainer.discover();
        return mods;
    }
}
