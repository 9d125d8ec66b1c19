package dev.elrotro.menu.feature;

import dev.elrotro.menu.ElrotroConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DirectJoinServerScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerAddress;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

/**
 * The {@code Settings → Behaviours} toggles that aren't a single mixin hook: they need to run on
 * the client thread, observe state across ticks, or be queried from elsewhere. The tick-driven
 * ones run through {@link #tick(Minecraft)}.
 */
public final class SettingsBehaviours {
    // Auto-reconnect bookkeeping — only used when the toggle is on.
    private static long lastDisconnectAt;
    /**
     * A rejoin is pending only while lastDisconnectAt is non-zero and lastServer is non-null.
     */
    private static ServerData lastServer;
    /** Consecutive client ticks where health is at or below the smart-disconnect threshold. */
    private static int lowHealthTicks;

    private SettingsBehaviours() {}

    public static void tick(Minecraft mc) {
        if (mc == null) {
            return;
        }
        // Smart disconnect runs first because it records the rejoin target that autoReconnect acts
        // on.
        smartDisconnect(mc);
        autoReconnect(mc);
    }

    // ——— Smart disconnect: leave a server early when the local player's health stays low for
    //      LOW_HEALTH_TICK_THRESHOLD consecutive client ticks, so a single dip doesn't trigger. ——

    private static final int LOW_HEALTH_TICK_THRESHOLD = 10;

    private static void smartDisconnect(Minecraft mc) {
        if (!ElrotroConfig.smartDisconnect()) {
            // The counter resets whenever the check is off or paused, so only consecutive active
            // ticks count.
            lowHealthTicks = 0;
            return;
        }
        // Skip when not in a live world or while a screen is open.
        if (mc.player == null || mc.level == null || mc.gui.screen() != null) {
            lowHealthTicks = 0;
            return;
        }
        // Already dying — leave the counter as it is.
        if (mc.player.isDeadOrDying()) {
            return;
        }
        float health = mc.player.getHealth();
        float max = mc.player.getMaxHealth();
        // Threshold is a quarter of max health, but never below 2 HP (1 heart).
        float threshold = Math.max(2f, max * 0.25f);
        if (health > threshold) {
            lowHealthTicks = 0;
            return;
        }
        // Pre-increment, so the disconnect fires on the 10th consecutive low tick, about half a
        // second at 20 ticks per second.
        if (++lowHealthTicks < LOW_HEALTH_TICK_THRESHOLD) {
            return;
        }
        // Reset before leaving so the next session starts counting from zero.
        lowHealthTicks = 0;
        rememberForReconnect(mc);
        mc.disconnectWithSavingScreen();
    }

    // ——— Auto-reconnect: after a remembered disconnect, rejoin after a short grace period. ———

    private static void autoReconnect(Minecraft mc) {
        if (!ElrotroConfig.autoReconnect()) {
            // Turning the toggle off drops any pending rejoin.
            lastServer = null;
            lastDisconnectAt = 0L;
            return;
        }
        // Nothing pending.
        if (lastDisconnectAt == 0L || lastServer == null) {
            // A disconnect with no current server leaves lastServer null, so no rejoin is offered.
            return;
        }
        if (mc.level != null || mc.player != null) {
            // Back in a world; clear the pending target.
            lastDisconnectAt = 0L;
            lastServer = null;
            return;
        }
        // Wait ~5 seconds after the disconnect before offering the rejoin.
        if (System.currentTimeMillis() - lastDisconnectAt < 5000L) {
            return;
        }
        // Cleared before the screen opens so the rejoin is offered only once.
        lastDisconnectAt = 0L;
        ServerData server = lastServer;
        lastServer = null;
        // Join connects to the remembered server the way the game does; Cancel just leaves the screen.
        mc.setScreenAndShow(new DirectJoinServerScreen(
                null, confirmed -> {
                    if (confirmed) ConnectScreen.startConnecting(null, mc, ServerAddress.parseString(server.ip), server, false);
                    else mc.gui.setScreen(null);
                }, server));
    }

    /** Called by smart disconnect so auto-reconnect knows where to go back. */
    private static void rememberForReconnect(Minecraft mc) {
        ServerData current = mc.getCurrentServer();
        if (current != null) {
            // Keep a fresh copy holding only the name and address.
            lastServer = new ServerData(current.name, current.ip, ServerData.Type.OTHER);
        } else {
            lastServer = null;
        }
        // Stamped even when lastServer is null; the pending check needs both fields.
        lastDisconnectAt = System.currentTimeMillis();
    }

    // ——— Centered inventory. ———

    /** True when centering is on and the screen looks like an inventory or container screen. */
    public static boolean shouldCentre(Screen screen) {
        if (!ElrotroConfig.centeredInventory()) {
            return false;
        }
        if (screen == null) {
            return false;
        }
        // This is the full class name including the package, so a package segment containing these
        // words also matches. The match is case-sensitive.
        String name = screen.getClass().getName();
        // Matched by class name.
        return name.contains("Inventory")
                || name.contains("Container")
                || name.contains("Creative");
    }

    // ——— Disable hotbar scroll. ———

    public static boolean allowHotbarScroll() {
        return !ElrotroConfig.disableHotbarScroll();
    }

    // ——— Fast reload. ———

    public static boolean fastReload() {
        return ElrotroConfig.fastReload();
    }

    /** Wraps text as a literal component. */
    @SuppressWarnings("unused")
    private static Component reason(String text) {
        return Component.literal(text);
    }
}
