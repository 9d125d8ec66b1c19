// Stand-in for the game's ClientAsset: a texture named by id, found at textures/<path>.png.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    interface Texture {
        Identifier texturePath();
    }

    record ResourceTexture(Identifier id) implements Texture {
        @Override
        public Identifier texturePath() {
            return Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/" + id.getPath() + ".png");
        }
    }
}
