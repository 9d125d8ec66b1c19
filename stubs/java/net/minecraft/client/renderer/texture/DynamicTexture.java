// Stand-in for the game's DynamicTexture: a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private final NativeImage image;

    /**
     * Only holds the image, while the game's texture also creates a GPU texture and uploads the
     * pixels.
     */
    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.label = label;
        this.image = image;
    }

    @Override public String toString() { return label.get(); }
}
