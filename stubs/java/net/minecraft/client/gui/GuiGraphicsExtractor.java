// Stand-in for the game's GuiGraphicsExtractor: records what a frame draws (fills, text, textures and
// items), leaving out what the scissor cuts away entirely, so the launcher can print or paint it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One drawn thing: kind is fill, text, texture or item. */
    public record Drawn(String kind, int x, int y, int w, int h, int color, String text, Identifier texture) {}

    private final int width, height;
    private final List<Drawn> drawn = new ArrayList<>();
    private int[] scissor;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }
    public List<Drawn> drawn() { return drawn; }

    private void add(Drawn d) {
        if (scissor != null && (d.x() >= scissor[2] || d.y() >= scissor[3] || d.x() + d.w() <= scissor[0] || d.y() + d.h() <= scissor[1])) return;
        drawn.add(d);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add(new Drawn("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null, null));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        add(new Drawn("text", x, y, font.width(text), font.lineHeight, color, text.getString(), null));
    }

    /**
     * u, v and the texture sizes are ignored, so only the target rectangle is recorded, where the
     * game draws the part of the texture they pick.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
                     int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
        add(new Drawn("texture", x, y, w, h, color, null, texture));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, w, h, uWidth, vHeight, textureWidth, textureHeight, 0xFFFFFFFF);
    }

    public void item(ItemStack stack, int x, int y) {
        add(new Drawn("item", x, y, 16, 16, 0xFFFFFFFF, stack.getHoverName().getString(), null));
    }

    /**
     * A new scissor replaces the last one here; the game keeps a stack on which a nested area is
     * cut to the area around it, and disableScissor pops one.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new int[]{x1, y1, x2, y2}; }

    public void disableScissor() { scissor = null; }
}
