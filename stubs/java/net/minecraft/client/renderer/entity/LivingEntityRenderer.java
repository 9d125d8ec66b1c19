// Stand-in for the game's LivingEntityRenderer: the red overlay shows while the entity's hurt time runs.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState> extends EntityRenderer<T, S> {
    public void extractRenderState(T entity, S state, float partialTick) {
        // Only the red overlay is filled in, from hurt time alone, while the game's renderer fills
        // the whole state and counts death time too.
        state.hasRedOverlay = entity.hurtTime > 0;
    }
}
