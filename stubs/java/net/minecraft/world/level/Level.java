// Stand-in for the game's client level: a dimension, its entities, game time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.scores.Scoreboard;

public class Level {
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final ClientChunkCache chunks = new ClientChunkCache();
    private long gameTime;
    private float rain, thunder;

    public Level(String dimension) {
        this.dimension = ResourceKey.create(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace(dimension));
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return true; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public long getGameTime() { return gameTime; }
    public long getOverworldClockTime() { return gameTime; }
    /**
     * Every position is plains here and every light level is 15, while the game reads both from
     * the loaded chunks.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(ResourceKey.create(Identifier.withDefaultNamespace("worldgen/biome"), Identifier.withDefaultNamespace("plains")), new Biome());
    }
    public int getMaxLocalRawBrightness(BlockPos pos) { return 15; }
    public ClientChunkCache getChunkSource() { return chunks; }
    public Iterable<Entity> entitiesForRendering() { return entities; }
    public void setRainLevel(float rain) { this.rain = rain; }
    public void setThunderLevel(float thunder) { this.thunder = thunder; }

    public void addEntity(Entity e) { entities.add(e); }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public void tick() { gameTime++; }
}
