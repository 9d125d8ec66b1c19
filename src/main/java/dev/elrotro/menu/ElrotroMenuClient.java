/*
 * Client entry point that registers two key mappings, builds the feature registry, loads saved
 * settings, adds the HUD renderer and hooks the tick and attack events. At the end of each client
 * tick it drains queued key presses, ticks every enabled feature and then the settings behaviours.
 * Each client-side attack writes static fields shared by the reach, combo and hit colour features.
 */
package dev.elrotro.menu;

import dev.elrotro.menu.feature.ControlFeatures;
import dev.elrotro.menu.feature.Feature;
import dev.elrotro.menu.feature.FeatureRegistry;
import dev.elrotro.menu.feature.HudFeatures;
import dev.elrotro.menu.feature.SettingsBehaviours;
import dev.elrotro.menu.hud.HudRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

public final class ElrotroMenuClient implements ClientModInitializer {

    public static final String MOD_ID = "elrotro-menu";
    /**
     * Registered once when the class loads; both key mappings and FeatureRegistry.init share it.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "elrotro"));

    private static KeyMapping openMenu;
    private static KeyMapping waypointKey;

    @Override
    public void onInitializeClient() {
        openMenu = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.elrotro-menu.open", GLFW.GLFW_KEY_RIGHT_SHIFT, CATEGORY));

        // Default B.
        waypointKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.elrotro-menu.waypoint", GLFW.GLFW_KEY_B, CATEGORY));

        // The registry must be filled before load(), which applies saved state only to registered
        // features.
        FeatureRegistry.init(CATEGORY);
        ElrotroConfig.load();

        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "hud"), new HudRenderer());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loops drain every queued press. The menu opens only when no screen is showing
            // and a world is loaded; otherwise the press is simply discarded.
            while (openMenu.consumeClick()) {
                if (client.gui.screen() == null && client.level != null) client.gui.setScreen(new ElrotroMenuScreenNew(null));
            }
            while (waypointKey.consumeClick()) {
                if (client.player != null && client.level != null) {
                    // If no feature with this id exists or it has another type, the press is
                    // consumed and nothing happens.
                    Feature f = FeatureRegistry.byId("waypoints");
                    if (f instanceof HudFeatures.Waypoints wp) wp.markHere(client);
                }
            }
            // Disabled features are skipped entirely; this runs every tick even with no world
            // loaded.
            for (Feature f : FeatureRegistry.all()) if (f.isEnabled()) f.tick(client);
            SettingsBehaviours.tick(client);
        });

        // record every attack — feeds Reach (distance), Hit Combo and the hit colour target
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Only the client-side call records hits; either way the callback returns PASS so the
            // attack goes on normally.
            if (world.isClientSide()) {
                Vec3 eye = player.getEyePosition();
                long now = System.currentTimeMillis();
                // reach = distance from eye to the nearest point on the target's hitbox
                HudFeatures.Reach.last = Math.sqrt(entity.getBoundingBox().distanceToSqr(eye));
                HudFeatures.Reach.lastAt = now;
                // Example: with "Reset after" at 3s, hits on one entity at 0, 2000 and 5500 ms give
                // counts 1, 2, 1. A different target also resets the count to 1.
                boolean sameTarget = HudFeatures.Combo.targetId == entity.getId()
                        && now - HudFeatures.Combo.lastAt < ((HudFeatures.Combo) FeatureRegistry.byId("combo")).windowMs();
                HudFeatures.Combo.count = sameTarget ? HudFeatures.Combo.count + 1 : 1;
                // Target and time are stored after the comparison, so the next hit is measured
                // against this one.
                HudFeatures.Combo.targetId = entity.getId();
                HudFeatures.Combo.lastAt = now;
                ControlFeatures.HitColour.targetId = entity.getId();
                ControlFeatures.HitColour.lastAt = now;
            }
            return InteractionResult.PASS;
        });
    }

    public static KeyMapping openMenuKey() { return openMenu; }
    public static KeyMapping waypointKey() { return waypointKey; }

    /** Shared accessor for the game options. */
    public static Options optionsOrNull() {
        // Returns null only when there is no client instance yet.
        Minecraft mc = Minecraft.getInstance();
        return mc == null ? null : mc.options;
    }
}
