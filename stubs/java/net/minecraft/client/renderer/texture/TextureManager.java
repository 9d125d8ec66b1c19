// Stand-in for the game's TextureManager: the registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) { textures.put(id, texture); }

    /**
     * An id that was never registered gives null here, while the game's manager loads and
     * registers a texture for it.
     */
    public AbstractTexture getTexture(Identifier id) { return textures.get(id); }
}
