// Stand-in for the game's LivingEntityRenderState: what a living entity is drawn with this frame.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public boolean hasRedOverlay;
}
