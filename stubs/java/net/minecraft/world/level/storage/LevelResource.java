// Stand-in for the game's LevelResource: a file or folder inside a save; ROOT is the save's own folder.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource ROOT = new LevelResource(".");

    private final String id;

    private LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
