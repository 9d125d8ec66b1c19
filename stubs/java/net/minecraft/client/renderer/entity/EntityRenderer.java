// Stand-in for the game's EntityRenderer: name tags show for every entity but the local player.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public boolean shouldShowName(T entity, double distanceToCameraSq) {
        // Every entity but the local player gets a name tag here, while the game's renderer asks
        // for a custom name or the entity under the crosshair.
        return entity != Minecraft.getInstance().player;
    }
}
