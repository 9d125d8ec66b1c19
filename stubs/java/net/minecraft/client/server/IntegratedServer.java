// Stand-in for the game's integrated server, the one a singleplayer save runs on: only the save's folder.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;

public class IntegratedServer {
    private final Path worldDir;

    public IntegratedServer(Path worldDir) { this.worldDir = worldDir; }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()); }
}
