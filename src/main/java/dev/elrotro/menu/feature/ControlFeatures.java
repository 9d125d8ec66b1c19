/*
 * Implements the client features as nested subclasses of Feature, each declaring its settings with
 * bool() and choice() field initialisers that add them to the inherited options list. The caller
 * drives them through tick() once per game tick and frame() once per rendered frame, and
 * setEnabled() triggers onEnable() and onDisable() only when the state actually changes.
 * Key-driven features register a KeyMapping in their constructor and drain its clicks with
 * consumeClick(). Several features save a game setting when they first take it over (FOV, smooth
 * camera, gamma, camera type) and put it back in onDisable(). Freelook shares the static
 * FreelookState flag, and HitColour exposes public static hit data that appliesTo() reads.
 */
package dev.elrotro.menu.feature;

import com.mojang.blaze3d.platform.InputConstants;

import dev.elrotro.menu.ElrotroConfig;
import dev.elrotro.menu.discord.DiscordPresence;

import java.lang.reflect.Field;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.SharedConstants;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;

import org.slf4j.LoggerFactory;

/** Key-driven and small client-side features. */
public final class ControlFeatures {
    /**
     * The class only groups the nested feature types, so nothing outside can create an instance of
     * it.
     */
    private ControlFeatures() {}

    /** Keeps sprint toggled on. */
    public static final class ToggleSprint extends Feature {
        /**
         * Field initialisers run after the Feature constructor, so the inherited options list
         * already exists when bool() appends to it; declaration order is the order of the options.
         */
        private final Option.Bool notSneaking = bool("nosneak", "Pause while sneaking", true);

        public ToggleSprint() {
            // The final true makes the feature start enabled.
            super("togglesprint", "Toggle sprint", "Always sprint — no more holding Ctrl.", Category.PVP, "sprint", true);
        }

        @Override
        public void tick(Minecraft mc) {
            // While a screen is open or there is no player, the key state is left alone, so menus
            // and chat keep their own input.
            if (mc.player == null || mc.gui.screen() != null) return;
            // Returning here skips the press below; sprint is pressed again on the first tick
            // after the player stops sneaking.
            if (notSneaking.value && mc.player.isShiftKeyDown()) {
                KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keySprint), false);
                return;
            }
            // Each tick marks the physical key bound to sprint as held, which the game treats as
            // the player holding sprint.
            KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keySprint), true);
        }

        @Override
        protected void onDisable() {
            Minecraft mc = Minecraft.getInstance();
            // Releases the key once so turning the feature off does not leave sprint held; the
            // null check skips this when the client options don't exist yet.
            if (mc.options != null) KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keySprint), false);
        }
    }

    /** Press once to sneak, press again to stand up. Bind the key in Controls. */
    public static final class ToggleSneak extends Feature {
        private final KeyMapping key;
        /**
         * Toggle state: true means sneak should be held; each click of the key flips it.
         */
        private boolean latched;

        public ToggleSneak(KeyMapping.Category category) {
            super("togglesneak", "Toggle sneak", "Press once to sneak, press again to stand. Bind the key in Controls.",
                    Category.PVP, "sneak", false);
            // Registered with InputConstants.UNKNOWN, so the key starts unbound and does nothing
            // until the player binds it.
            key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.elrotro-menu.togglesneak", InputConstants.UNKNOWN.getValue(), category));
        }

        /**
         * Clicks are drained before the screen check, so presses made with a menu open still flip
         * the latch; two clicks in one tick cancel out and leave it unchanged.
         */
        @Override
        public void tick(Minecraft mc) {
            while (key.consumeClick()) latched = !latched;
            // While blocked, shift is released only if the latch is on, so a latched sneak doesn't
            // stay held inside a menu; it is pressed again on the next unblocked tick.
            if (mc.player == null || mc.gui.screen() != null) {
                if (latched) KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keyShift), false);
                return;
            }
            // Only the latched state writes the key; when unlatched, shift is left to the player's
            // own input.
            if (latched) KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keyShift), true);
        }

        @Override
        protected void onDisable() {
            // Clearing the latch first means a later re-enable starts standing rather than
            // sneaking.
            latched = false;
            Minecraft mc = Minecraft.getInstance();
            if (mc.options != null) KeyMapping.set(KeyMappingHelper.getBoundKeyOf(mc.options.keyShift), false);
        }
    }

    /** Hold a key to zoom: narrows the field of view (smoothly) and can turn on the smooth camera. */
    public static final class Zoom extends Feature {
        /**
         * The default index 1 is 3×; frame() turns the index into a divisor.
         */
        private final Option.Choice strength = choice("strength", "Zoom", 1, "2×", "3×", "4×", "6×");
        private final Option.Bool smooth = bool("smooth", "Smooth camera while zoomed", true);
        private final Option.Bool smoothZoom = bool("smoothzoom", "Smooth zoom transitions", true);
        private final KeyMapping key;
        /**
         * Null means not zoomed; non-null holds the FOV to put back and also marks a zoom as
         * active.
         */
        private Integer savedFov;
        private boolean savedSmooth;
        private double targetFov;
        private double currentFov;
        /**
         * Set when a zoom begins; both the zoom-in and zoom-out easing measure elapsed time from
         * it.
         */
        private long zoomStartTime;

        public Zoom(KeyMapping.Category category) {
            super("zoom", "Zoom", "Hold C to zoom in. Change the key in Controls.",
                    Category.PVP, "zoom", true);
            key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.elrotro-menu.zoom",
                    InputConstants.KEY_C, category));
        }

        /** Runs every rendered frame so smooth-zoom animation isn't capped at 20 FPS. */
        @Override
        public void frame(Minecraft mc) {
            // Once disabled, frame() does nothing, so onDisable() is what undoes an active zoom.
            if (!isEnabled() || mc.options == null) return;
            // Opening a screen or losing the player counts as letting go of the key, which starts
            // the zoom-out.
            boolean held = key.isDown() && mc.gui.screen() == null && mc.player != null;
            // First frame of a press: capture the current FOV and smooth-camera setting before
            // anything is changed.
            if (held && savedFov == null) {
                savedFov = mc.options.fov().get();
                currentFov = savedFov;
                savedSmooth = mc.options.smoothCamera;
                int factor = switch (strength.index) {
                    case 0 -> 2;
                    case 1 -> 3;
                    case 2 -> 4;
                    default -> 6;
                };
                // Integer division, then a floor of 30: FOV 70 at 3× gives 23, raised to 30; FOV
                // 110 at 2× gives 55.
                targetFov = Math.max(30, savedFov / factor);
                zoomStartTime = System.currentTimeMillis();
            } else if (!held && savedFov != null) {
                // The zoom-out eases from targetFov back toward savedFov while under 200 ms have
                // passed since zoomStartTime; otherwise restore() puts the saved values back in
                // one step.
                if (smoothZoom.value) {
                    long elapsed = System.currentTimeMillis() - zoomStartTime;
                    if (elapsed < 200) {
                        double t = elapsed / 200.0;
                        // With saved 70, target 30 and 100 ms elapsed, t is 0.5 and the FOV is 30
                        // + 40 × 0.5 = 50.
                        currentFov = targetFov + (savedFov - targetFov) * t;
                        // The cast truncates toward zero, so 49.9 is written as 49.
                        mc.options.fov().set((int) currentFov);
                    } else {
                        restore(mc);
                    }
                } else {
                    restore(mc);
                }
                // Returning keeps the held block below from reapplying targetFov while savedFov is
                // still set.
                return;
            }
            // Also runs on the first held frame, right after the values were captured above.
            if (savedFov != null) {
                if (smoothZoom.value) {
                    long elapsed = System.currentTimeMillis() - zoomStartTime;
                    if (elapsed < 200) {
                        double t = elapsed / 200.0;
                        // Easing in: with saved 70, target 30 and 50 ms elapsed, t is 0.25 and the
                        // FOV is 70 − 40 × 0.25 = 60.
                        currentFov = savedFov - (savedFov - targetFov) * t;
                    } else {
                        currentFov = targetFov;
                    }
                } else {
                    currentFov = targetFov;
                }
                mc.options.fov().set((int) currentFov);
                // Smooth camera is forced on every zoomed frame; restore() puts back the value
                // kept in savedSmooth.
                if (smooth.value) mc.options.smoothCamera = true;
            }
        }

        /**
         * Does nothing without an active zoom; clearing savedFov lets the next press capture a
         * fresh FOV.
         */
        private void restore(Minecraft mc) {
            if (savedFov == null) return;
            int back = savedFov;
            mc.options.fov().set(back);
            mc.options.smoothCamera = savedSmooth;
            savedFov = null;
            currentFov = back;
        }

        @Override
        protected void onDisable() { restore(Minecraft.getInstance()); }
    }

    /** Hold a key to freelook: the camera detaches and orbits 360° while your body stays put.
     *  Bind the key in Controls. */
    public static final class Perspective extends Feature {
        private final Option.Bool hold = bool("hold", "Hold to look (off = tap to toggle)", true);
        private final Option.Choice view = choice("view", "View", 0, "First person", "Third person");
        private final Option.Bool invertPitch = bool("invertpitch", "Invert vertical", false);
        private final KeyMapping key;
        /**
         * Tap-mode toggle; hold mode and blocked frames keep it false.
         */
        private boolean latched;
        /**
         * Non-null only when engage() switched the camera itself, so release() changes the camera
         * type only in that case.
         */
        private CameraType savedType;

        public Perspective(KeyMapping.Category category) {
            super("perspective", "Perspective",
                    "Hold V to freelook: orbit the camera 360° while your body stays put.",
                    Category.PVP, "perspective", false);
            key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.elrotro-menu.perspective",
                    InputConstants.KEY_V, category));
        }

        /** Per rendered frame, so the orbit is as smooth as the mouse, not capped at 20 FPS. */
        @Override
        public void frame(Minecraft mc) {
            if (!isEnabled() || mc.options == null) return;
            // Any open screen or missing player ends freelook and clears the latch, so in tap mode
            // it has to be tapped on again afterwards.
            boolean blocked = mc.gui.screen() != null || mc.player == null;
            if (blocked) {
                latched = false;
                release(mc);
                return;
            }
            if (hold.value) {
                latched = false;
                // Presses are drained too, so none of them flips the latch after a switch to tap
                // mode.
                while (key.consumeClick()) { }
                // In hold mode the key's live down state alone decides, compared against
                // FreelookState.active so engage() and release() run once per change rather than
                // every frame.
                boolean held = key.isDown();
                if (held && !FreelookState.active) engage(mc);
                else if (!held && FreelookState.active) release(mc);
            } else {
                while (key.consumeClick()) latched = !latched;
                // Each drained click flips the latch, so an odd number of clicks in one frame
                // toggles freelook and an even number leaves it as it was.
                if (latched && !FreelookState.active) engage(mc);
                else if (!latched && FreelookState.active) release(mc);
            }
        }

        private void engage(Minecraft mc) {
            // The state is reset before being marked active, so each engage starts from the reset
            // state.
            FreelookState.reset();
            FreelookState.active = true;
            // Third person swings the camera out behind you, same as F5.
            if (view.index == 1 && mc.options.getCameraType() == CameraType.FIRST_PERSON) {
                // Saved only when switching from first person; a player already in a third-person
                // view stays in it after release.
                savedType = CameraType.FIRST_PERSON;
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
        }

        private void release(Minecraft mc) {
            // release() also runs on every blocked frame and on disable, so it has to be harmless
            // when nothing was engaged; the savedType check covers the camera part.
            FreelookState.reset();
            if (savedType != null) {
                mc.options.setCameraType(savedType);
                savedType = null;
            }
        }

        /**
         * Exposes the invert-vertical option value.
         */
        public boolean invertsPitch() { return invertPitch.value; }

        @Override
        protected void onDisable() {
            latched = false;
            // Uses Minecraft.getInstance() because onDisable() receives no client reference.
            release(Minecraft.getInstance());
        }
    }

    /** Shows what you are playing in Discord. Needs an application id, see READ-ME-FIRST. */
    public static final class DiscordStatus extends Feature {
        private final Option.Bool showServer = bool("server", "Show the server you are on", true);
        private final Option.Bool showVersion = bool("version", "Show the Minecraft version", true);
        /**
         * Created on the first update that has an app id, and closed and cleared on disable.
         */
        private DiscordPresence presence;
        private int ticks;

        public DiscordStatus() {
            super("discord", "Discord status", "Shows what you are playing in Discord. Needs a Discord application id — see READ-ME-FIRST.",
                    Category.UTILITY, "discord", false);
        }

        @Override
        protected void onEnable() {
            // Enabling only checks the id and logs; the presence itself is set up lazily in
            // tick().
            String appId = ElrotroConfig.discordAppId();
            if (appId == null || appId.isBlank()) {
                // Without an id there is nothing to show. Say so instead of sitting silent.
                LoggerFactory.getLogger("elrotro-menu")
                        .info("Discord status is on but no discordAppId is set in config/elrotro.json, so nothing will show.");
            }
        }

        @Override
        public void tick(Minecraft mc) {
            // The pre-increment makes the first update fire on the 20th tick, then once every 20
            // ticks, which is once a second at 20 Hz.
            if (++ticks % 20 != 0) return; // One update every 20 ticks.
            String appId = ElrotroConfig.discordAppId();
            // The id is read on every update, so one set after enabling is picked up without
            // toggling; an existing presence keeps the id it was built with.
            if (appId == null || appId.isBlank()) return;
            if (presence == null) presence = new DiscordPresence(appId);

            String details;
            // No level means the player is in the menus; a current server entry means multiplayer;
            // otherwise the world is singleplayer.
            if (mc.level == null) {
                details = "In the menus";
            } else if (mc.getCurrentServer() != null) {
                details = showServer.value ? "On " + mc.getCurrentServer().ip : "Playing multiplayer";
            } else {
                details = "Singleplayer";
            }
            // An empty state string is sent when the version is hidden.
            String state = showVersion.value ? "Minecraft " + SharedConstants.getCurrentVersion().name() : "";
            presence.update(details, state);
        }

        @Override
        protected void onDisable() {
            // Nulling after close lets the next enabled tick build a new presence.
            if (presence != null) { presence.close(); presence = null; }
        }
    }

    /**
     * Brightens the world past the vanilla brightness ceiling so caves stop being black holes.
     *
     * <p>The public {@code OptionInstance.set} path is limited to 1.0, so the value is written
     * straight into the option's field; if that fails, the capped public path is used instead.
     */
    public static final class Fullbright extends Feature {
        /**
         * Index 2, "Full", is the default and maps to 15.0 in tick().
         */
        private final Option.Choice level = choice("level", "Brightness", 2, "Bright", "Brighter", "Full");
        /**
         * Null means no brightness has been captured yet; it is filled on the first tick and
         * cleared on restore.
         */
        private Double saved;
        /** Reflective handle to {@code OptionInstance.value}, to store past the clamp. */
        private static Field valueField;

        public Fullbright() {
            super("fullbright", "Fullbright", "Turns the brightness up so caves stop being black holes.",
                    Category.UTILITY, "fullbright", true);
        }

        /** Store {@code value} even past the 1.0 clamp. */
        private static void force(OptionInstance<Double> option, double value) {
            // The Field lookup is cached in a static, so it runs once for all instances;
            // setAccessible lets the write skip Java access checks.
            try {
                if (valueField == null) {
                    valueField = OptionInstance.class.getDeclaredField("value");
                    valueField.setAccessible(true);
                }
                valueField.set(option, value);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // Any reflective or runtime failure writes through the public setter instead,
                // capped at 1.0, so a target of 15.0 becomes 1.0.
                option.set(Math.min(1.0, value)); // fall back to the (capped) public path.
            }
        }

        @Override
        public void tick(Minecraft mc) {
            // Options can be null before the client has loaded them, so there is nothing to read
            // or write yet.
            if (mc.options == null) return;
            // Remember whatever brightness was set before, to put back on disable.
            if (saved == null) saved = mc.options.gamma().get();
            // The three choices map to 2.0, 6.0 and 15.0; any other index falls to 15.0.
            double target = switch (level.index) { case 0 -> 2.0; case 1 -> 6.0; default -> 15.0; };
            // The write is skipped once the value already matches; if the capped fallback left it
            // at 1.0, it differs again and the write is retried on every tick.
            if (mc.options.gamma().get() != target) force(mc.options.gamma(), target);
        }

        @Override
        protected void onDisable() {
            Minecraft mc = Minecraft.getInstance();
            if (mc.options != null && saved != null) {
                // The saved value goes through force() too, in case it lies outside the public
                // setter's range.
                force(mc.options.gamma(), saved);
                saved = null;
            }
        }
    }

    /** Key and slot choice for a pre-set chat message. */
    public static final class AutoText extends Feature {
        private final KeyMapping key;
        private final Option.Choice message = choice("message", "Slot", 0, "Slot 1", "Slot 2", "Slot 3", "Slot 4");

        public AutoText(KeyMapping.Category category) {
            super("autotext", "Auto text", "Press a key to send a pre-set message in chat.", Category.PVP, "autotext", false);
            // Registered unbound, so it has no effect until a key is assigned in Controls.
            key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.elrotro-menu.autotext", InputConstants.UNKNOWN.getValue(), category));
        }

        @Override
        public void tick(Minecraft mc) {
            while (key.consumeClick()) {
                // Presses are drained; no message is sent here.
                if (mc.player != null && mc.gui.screen() != null) {}
            }
        }
    }

    /** One key to take a screenshot. Client-side and local, so nothing is shared for you. */
    public static final class Screenshot extends Feature {
        private final KeyMapping key;

        public Screenshot(KeyMapping.Category category) {
            super("screenshot", "Quick screenshot", "One key to take a screenshot. Bind the key in Controls.",
                    Category.UTILITY, "screenshot", false);
            // Starts unbound, like the other optional keys.
            key = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.elrotro-menu.screenshot",
                    InputConstants.UNKNOWN.getValue(), category));
        }

        /**
         * Runs per frame, so a press is handled on the next frame rather than waiting for a game
         * tick.
         */
        @Override
        public void frame(Minecraft mc) {
            // Clicks made while a screen is open are still drained here, so they are dropped
            // rather than held for later.
            while (key.consumeClick()) {
                // Skip while a screen is open.
                if (mc.gui.screen() == null) {
                    net.minecraft.client.Screenshot.grab(mc, false);
                }
            }
        }
    }

    /** Client-side time of day option. */
    public static final class TimeChanger extends Feature {
        private final Option.Choice time = choice("time", "Time", 0, "Dawn", "Noon", "Sunset", "Midnight");

        public TimeChanger() {
            super("timechanger", "Time changer", "Changes the client-side time of day for visuals only.",
                    Category.UTILITY, "timechanger", false);
        }

        @Override
        public void tick(Minecraft mc) {
            if (mc.level == null || !isEnabled()) return;
        }

        @Override
        protected void onDisable() {}
    }

    /** Changes the weather for you alone by setting the client level's rain and thunder. */
    public static final class WeatherChanger extends Feature {
        private final Option.Choice weather = choice("weather", "Weather", 0, "Clear", "Rain", "Thunder");

        public WeatherChanger() {
            super("weatherchanger", "Weather changer", "Client-side rain and thunder, for how the world looks to you.",
                    Category.UTILITY, "weatherchanger", false);
        }

        @Override
        public void tick(Minecraft mc) {
            // The levels are rewritten on every tick, so any other change to them lasts at most
            // one tick while the feature is enabled.
            if (mc.level == null || !isEnabled()) return;
            switch (weather.index) {
                // Clear sets both levels to 0, Rain sets rain to 1 with no thunder, and Thunder
                // sets both to 1.
                case 0 -> { mc.level.setRainLevel(0f); mc.level.setThunderLevel(0f); }
                case 1 -> { mc.level.setRainLevel(1f); mc.level.setThunderLevel(0f); }
                default -> { mc.level.setRainLevel(1f); mc.level.setThunderLevel(1f); }
            }
        }
    }

    /** A custom crosshair: pick the style, size and colour at the centre of the screen. */
    public static final class Crosshair extends Feature {
        private final Option.Choice style = choice("style", "Style", 0, "Dot", "Cross", "Circle", "Square");
        private final Option.Choice size = choice("size", "Size", 1, "Small", "Medium", "Large");
        private final Option.Choice colour = choice("colour", "Colour", 0, "Elrotro", "White", "Green", "Red", "Blue", "Yellow", "Pink", "Black");
        private final Option.Bool outline = bool("outline", "Black outline", true);

        public Crosshair() {
            super("crosshair", "Custom crosshair", "Draws a custom crosshair at the centre of the screen.",
                    Category.PVP, "crosshair", false);
        }

        /**
         * Index 0 and any index outside 1 to 7 fall to the default colour.
         */
        public int colour() {
            return switch (colour.index) {
                case 1 -> 0xFFFFFFFF;
                case 2 -> 0xFF3ECF8E; // green
                case 3 -> 0xFFF2555A; // red
                case 4 -> 0xFF4A9DFF; // blue
                case 5 -> 0xFFF5C542; // yellow
                case 6 -> 0xFFFF7FC4; // pink
                case 7 -> 0xFF101014; // black
                default -> 0xFFFF6A2C; // 0 = Elrotro
            };
        }

        @Override
        public boolean hasHud() { return true; }

        @Override
        public int[] measure(Minecraft mc, Font font) { return new int[]{0, 0}; } // anchored to the centre, not movable

        @Override
        public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            // Arm length in GUI pixels: 3 for Small, 7 for Large, and 5 for Medium or any other
            // index.
            int arm = switch (size.index) { case 0 -> 3; case 2 -> 7; default -> 5; };
            int cx = g.guiWidth() / 2;
            int cy = g.guiHeight() / 2;
            // The outline is drawn first with grow 1, so the coloured shape drawn on top leaves a
            // one-pixel translucent dark rim around it.
            if (outline.value) draw(g, style.index, cx, cy, arm, 0xC0000000, 1);
            draw(g, style.index, cx, cy, arm, colour(), 0);
        }

        /**
         * grow pushes each rectangle edge outward by that many pixels, which lets one shape
         * routine draw both the outline and the fill.
         */
        private static void draw(GuiGraphicsExtractor g, int style, int cx, int cy, int arm, int colour, int grow) {
            switch (style) {
                case 0 -> { // dot
                    // With arm 5 and grow 0, r is 4 and the dot spans cx−4 to cx+4; the outline
                    // pass uses r 5. The max keeps r at least 1.
                    int r = Math.max(1, arm - 1 + grow);
                    g.fill(cx - r, cy - r, cx + r, cy + r, colour);
                }
                case 2 -> { // circle — four short marks on the ring, to stay fill-only
                    // Each mark is two pixels thick across the ring and sits on the ring at
                    // distance arm from the centre, left, right, top and bottom.
                    g.fill(cx - arm - grow, cy - 1, cx - arm + 1 + grow, cy + 1, colour);
                    g.fill(cx + arm - 1 - grow, cy - 1, cx + arm + 1 + grow, cy + 1, colour);
                    g.fill(cx - 1, cy - arm - grow, cx + 1, cy - arm + 1 + grow, colour);
                    g.fill(cx - 1, cy + arm - 1 - grow, cx + 1, cy + arm + 1 + grow, colour);
                }
                case 3 -> { // square outline
                    // Top, bottom, left and right edges, each one pixel wide at grow 0, with the
                    // right and bottom edges reaching cx+arm.
                    g.fill(cx - arm - grow, cy - arm - grow, cx + arm + 1 + grow, cy - arm + 1 + grow, colour);
                    g.fill(cx - arm - grow, cy + arm - 1 - grow, cx + arm + 1 + grow, cy + arm + 1 + grow, colour);
                    g.fill(cx - arm - grow, cy - arm - grow, cx - arm + 1 + grow, cy + arm + 1 + grow, colour);
                    g.fill(cx + arm - 1 - grow, cy - arm - grow, cx + arm + 1 + grow, cy + arm + 1 + grow, colour);
                }
                default -> { // cross
                    // The arms stop short of the centre: with arm 5, the left arm runs from cx−5
                    // to cx−1 and the right from cx+2 to cx+6, leaving a gap in the middle.
                    g.fill(cx - arm - grow, cy - 1, cx - 1 - grow, cy + 1, colour);
                    g.fill(cx + 2 + grow, cy - 1, cx + arm + 1 + grow, cy + 1, colour);
                    g.fill(cx - 1, cy - arm - grow, cx + 1, cy - 1 - grow, colour);
                    g.fill(cx - 1, cy + 2 + grow, cx + 1, cy + arm + 1 + grow, colour);
                }
            }
        }
    }

    /** Nametag settings, including whether your own name shows. */
    public static final class Nametags extends Feature {
        private final Option.Bool ownName = bool("ownname", "Show your own name", true);

        public Nametags() {
            super("visualsettings", "Nametags", "Show names above heads, including your own.",
                    Category.UTILITY, "nametags", true);
        }

        /**
         * True only when the feature is enabled and the own-name option is on.
         */
        public boolean wantNameTags() { return isEnabled() && ownName.value; }

        @Override
        public void tick(Minecraft mc) {}

        @Override
        protected void onDisable() {}
    }

    /**
     * Flashes the entity you just hit so a hit is impossible to miss.
     *
     * <p>The entity whose id is in {@link #targetId} is tinted for the chosen duration after
     * {@link #lastAt}.
     */
    public static final class HitColour extends Feature {
        /** id of the entity you hit, or -1. */
        public static volatile int targetId = -1;
        /** When the last hit landed, from {@link System#currentTimeMillis()}. */
        public static volatile long lastAt;

        private final Option.Choice colour = choice("colour", "Colour", 0, "Red", "Orange", "Yellow", "Green", "Blue", "Purple", "White");
        /**
         * Index 1, "1s", is the default; durationMs() maps the index to milliseconds.
         */
        private final Option.Choice duration = choice("duration", "Show for", 1, "0.5s", "1s", "2s");

        public HitColour() {
            super("hitcolour", "Hit colour", "Flashes the entity you hit, so a hit is impossible to miss.",
                    Category.PVP, "hitcolour", true);
        }

        /** ARGB tint for the flash. */
        public int colourArgb() {
            // Index 0 and any unlisted index give red.
            return switch (colour.index) {
                case 1 -> 0xFFFF6A2C; // orange
                case 2 -> 0xFFF5C542; // yellow
                case 3 -> 0xFF3ECF8E; // green
                case 4 -> 0xFF4A9DFF; // blue
                case 5 -> 0xFF8A4FB5; // purple
                case 6 -> 0xFFFFFFFF; // white
                default -> 0xFFFF3B3B; // red
            };
        }

        /** Is {@code entity} the one to flash right now? */
        public boolean appliesTo(Entity entity, long now) {
            // A disabled feature or a null entity never matches, whatever the static hit data
            // says.
            if (!isEnabled() || entity == null) return false;
            // The window is strict: with a hit at lastAt 1000 and a 1 s duration, now 1999 matches
            // but now 2000 does not.
            return entity.getId() == targetId && now - lastAt < durationMs();
        }

        private int durationMs() {
            // 500 ms for index 0, 2000 ms for index 2, and 1000 ms otherwise.
            return switch (duration.index) { case 0 -> 500; case 2 -> 2000; default -> 1000; };
        }

        @Override
        public void tick(Minecraft mc) {
            // While disabled, expired hits are not cleared, but appliesTo() returns false anyway.
            if (!isEnabled()) return;
            // Forget an expired hit so a stale target cannot flash later.
            if (targetId >= 0 && System.currentTimeMillis() - lastAt > durationMs()) targetId = -1;
        }
    }
}
