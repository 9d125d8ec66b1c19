// Stand-in for the game's Camera: set up each frame from the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Camera {
    private float yRot, xRot;

    public void setup(Level level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        // This copies the rotation only; the game's camera is also positioned and is flipped when
        // mirrored.
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
}
