/*
 * Collects the overlay widgets as nested Feature subclasses, each reporting its size through
 * measure and drawing itself through render at a given position. Most extend TextHud, which builds
 * a list of text lines from live game state through lines(mc), then sizes, boxes and draws them.
 * Armor, Keystrokes, Waypoints, HorseStats and BossBar draw their own layout instead. Cps and Tps
 * sample in frame or tick into ring buffers that lines later reads, while Reach and Combo read
 * static volatile fields and Waypoints keeps a static map of points per world. The editor flag
 * lets widgets with nothing to show draw a placeholder box while being arranged.
 */
package dev.elrotro.menu.feature;

import dev.elrotro.menu.ElrotroConfig;
import dev.elrotro.menu.ElrotroMenuClient;
import dev.elrotro.menu.mixin.BossHealthOverlayAccessor;
import dev.elrotro.menu.ui.Draw;
import dev.elrotro.menu.ui.Theme;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;

/** HUD, utility and PvP information features. */
public final class HudFeatures {
    /**
     * Holds only nested types, so it is never instantiated.
     */
    private HudFeatures() {}

    /** Base for any small text widget on the on-screen overlay. */
    abstract static class TextHud extends Feature {
        /**
         * Passed to drawBox by render to decide whether a backing panel is drawn behind the text.
         */
        protected final Option.Bool background = bool("background", "Background", true);
        /**
         * Passed to drawLines by render to switch the shadow under the text on or off.
         */
        protected final Option.Bool shadow = bool("shadow", "Text shadow", false);

        /**
         * The four placement values are handed straight to position(), so each subclass chooses
         * its default spot on screen here.
         */
        TextHud(String id, String name, String desc, Category c, String icon,
                boolean def, float ax, float ay, int ox, int oy) {
            super(id, name, desc, c, icon, def);
            position(ax, ay, ox, oy);
        }

        /**
         * Every subclass of this base has an on-screen element.
         */
        @Override public boolean hasHud() { return true; }

        /**
         * Called again by each measure and render call, so it reads the current game state each
         * time and the size and the drawn text come from separate calls.
         */
        protected abstract List<Component> lines(Minecraft mc);

        @Override public int[] measure(Minecraft mc, Font font) { return measureLines(font, lines(mc)); }

        /**
         * Measures the same lines it draws, so the box always wraps the text built for this frame.
         */
        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            List<Component> lines = lines(mc);
            int[] size = measureLines(font, lines);
            drawBox(g, x, y, size[0], size[1], background.value);
            drawLines(g, font, x, y, lines, Theme.TEXT, shadow.value);
        }
    }

    // ── FPS ──
    public static final class Fps extends TextHud {
        /**
         * When off, only the number is shown, in semibold, without the FPS label.
         */
        private final Option.Bool label = bool("label", "Show label", true);
        public Fps() {
            super("fps", "FPS", "Frames per second, updated live.", Category.HUD, "fps", true, 0f, 0f, 4, 4);
        }
        @Override protected List<Component> lines(Minecraft mc) {
            String v = String.valueOf(mc.getFps());
            return List.of(label.value ? labelValue("FPS", v) : Theme.semibold(v));
        }
    }

    // ── Click speed ──
    public static final class Cps extends TextHud {
        private final Option.Bool right = bool("right", "Show right click", true);
        private final Option.Bool label = bool("label", "Show label", true);
        // Timestamps of recent presses, counted over the last second.
        private final long[] left = new long[64];
        private final long[] rightClicks = new long[64];
        /**
         * Write positions into the two buffers; they only grow, and masking with 63 keeps the
         * index between 0 and 63 even after the int wraps negative.
         */
        private int li, ri;
        /**
         * Button state from the previous frame call, used to record a press only on the change
         * from up to down.
         */
        private boolean wasLeft, wasRight;

        public Cps() {
            super("cps", "CPS", "Clicks per second for left and right mouse.", Category.PVP, "cps", true, 0f, 0f, 4, 22);
        }

        /**
         * A held button is counted once: a time is stored only when the button is down now and was
         * up on the previous call.
         */
        @Override public void frame(Minecraft mc) {
            boolean l = mc.options.keyAttack.isDown(), r = mc.options.keyUse.isDown();
            long now = System.currentTimeMillis();
            if (l && !wasLeft) left[(li++) & 63] = now;
            if (r && !wasRight) rightClicks[(ri++) & 63] = now;
            wasLeft = l;
            wasRight = r;
        }

        /**
         * Counts stored times newer than one second ago; unused slots hold 0 and so never pass the
         * cutoff.
         */
        private static int count(long[] buf) {
            long cutoff = System.currentTimeMillis() - 1000;
            int n = 0;
            for (long t : buf) if (t > cutoff) n++;
            return n;
        }

        @Override protected List<Component> lines(Minecraft mc) {
            // With right click shown the text is "left | right", for example "7 | 3".
            String v = right.value ? count(left) + " | " + count(rightClicks) : String.valueOf(count(left));
            return List.of(label.value ? labelValue("CPS", v) : Theme.semibold(v));
        }
    }

    // ── Ping ──
    public static final class Ping extends TextHud {
        public Ping() {
            super("ping", "Ping", "Your latency to the server.", Category.HUD, "ping", true, 0f, 0f, 4, 40);
        }
        /**
         * Returns -1 when there is no player, no connection, no tab-list entry for the player, or
         * any runtime exception, so callers can treat a negative value as unknown.
         */
        public static int latency(Minecraft mc) {
            try {
                if (mc.player == null || mc.getConnection() == null) return -1;
                PlayerInfo info = mc.getConnection().getPlayerInfo(mc.player.getUUID());
                return info == null ? -1 : info.getLatency();
            } catch (RuntimeException e) {
                return -1;
            }
        }
        @SuppressWarnings("UnnecessaryUnicodeEscape")
        @Override protected List<Component> lines(Minecraft mc) {
            int p = latency(mc);
            // A negative latency is shown as a dash instead of a number of milliseconds.
            return List.of(labelValue("Ping", p < 0 ? "—" : p + " ms"));
        }
    }

    // ── Coordinates ──
    public static final class Coordinates extends TextHud {
        /**
         * Index 0 formats whole blocks and index 1 adds one decimal place.
         */
        private final Option.Choice precision = choice("precision", "Precision", 0, "Whole", "One decimal");
        private final Option.Bool facing = bool("facing", "Show facing", true);

        public Coordinates() {
            super("coordinates", "Coordinates", "Your position and the way you face.", Category.HUD,
                    "coordinates", false, 0f, 1f, 4, -4);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(Theme.body("—"));
            String f = precision.index == 0 ? "%.0f" : "%.1f";
            // Locale.ROOT keeps a dot as the decimal sign whatever the system locale is.
            String xyz = String.format(Locale.ROOT, f + "  " + f + "  " + f,
                    mc.player.getX(), mc.player.getY(), mc.player.getZ());
            List<Component> out = new ArrayList<>();
            out.add(labelValue("XYZ", xyz));
            if (facing.value) out.add(labelValue("Facing", cardinal(mc.player.getYRot())));
            return out;
        }

        /**
         * Normalises yaw into 0 to 360 and picks one of eight 45-degree sectors; yaw 350 gives
         * 350/45 = 7.78, rounds to 8, and % 8 wraps it to 0, South; yaw -100 becomes 260, rounds
         * to 6, East.
         */
        static String cardinal(float yaw) {
            float y = ((yaw % 360) + 360) % 360;
            // Ordered so that index 0 is yaw 0, with each next name 45 degrees further.
            String[] names = {"South", "South-west", "West", "North-west", "North", "North-east", "East", "South-east"};
            return names[Math.round(y / 45f) % 8];
        }
    }

    // ── Direction ──
    @SuppressWarnings("UnnecessaryUnicodeEscape")
    public static final class Direction extends TextHud {
        public Direction() {
            super("direction", "Direction", "Compass heading in degrees.", Category.HUD, "direction", false, 0.5f, 0f, 0, 4);
        }
        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(Theme.body("—"));
            // Normalised here too so the printed degrees stay between 0 and 360, for example yaw
            // -90 shows as 270.
            float y = ((mc.player.getYRot() % 360) + 360) % 360;
            return List.of(Theme.semibold(Coordinates.cardinal(y) + "  " + Math.round(y) + "\u00b0"));
        }
    }

    // ── Clock ──
    public static final class Clock extends TextHud {
        private final Option.Choice format = choice("format", "Format", 0, "24-hour", "12-hour");
        public Clock() {
            super("clock", "Clock", "The real time, so you know when to stop.", Category.HUD, "clock", false, 1f, 0f, -4, 4);
        }
        @Override protected List<Component> lines(Minecraft mc) {
            // Index 0 gives a 24-hour time such as 21:05, and index 1 a 12-hour time with AM or
            // PM.
            DateTimeFormatter f = format.index == 0 ? DateTimeFormatter.ofPattern("HH:mm") : DateTimeFormatter.ofPattern("h:mm a");
            return List.of(Theme.semibold(LocalTime.now().format(f)));
        }
    }

    // ── Memory ──
    public static final class Memory extends TextHud {
        public Memory() {
            super("memory", "Memory", "Java heap in use.", Category.UTILITY, "memory", false, 1f, 0f, -4, 22);
        }
        @Override protected List<Component> lines(Minecraft mc) {
            Runtime r = Runtime.getRuntime();
            // Shifting by 20 turns bytes into mebibytes; used heap is allocated minus free.
            long used = (r.totalMemory() - r.freeMemory()) >> 20;
            long max = r.maxMemory() >> 20;
            // Math.max guards the division; with 512 MB used of 2048 MB max the text is "25%
            // 512/2048 MB".
            return List.of(labelValue("Mem", (used * 100 / Math.max(1, max)) + "%  " + used + "/" + max + " MB"));
        }
    }

    // ── Server address ──
    public static final class Server extends TextHud {
        public Server() {
            super("server", "Server", "The address you are connected to.", Category.UTILITY, "server", false, 1f, 1f, -4, -4);
        }
        @Override protected List<Component> lines(Minecraft mc) {
            ServerData server = mc.getCurrentServer();
            // With no current server data, or data without an address, the text falls back to
            // "Singleplayer".
            return List.of(Theme.body(server != null && server.ip != null ? server.ip : "Singleplayer"));
        }
    }

    // ── Reach ──
    /** Shows the distance of the most recent attack. */
    public static final class Reach extends TextHud {
        /**
         * Distance of the last recorded hit; -1 means none yet. Public static volatile so a write
         * on any thread is seen here.
         */
        public static volatile double last = -1;
        /**
         * Wall-clock milliseconds of the last recorded hit, used to hide stale values.
         */
        public static volatile long lastAt;

        public Reach() {
            super("reach", "Reach", "Distance of your last hit on a player or mob.", Category.PVP, "reach", false, 0.5f, 1f, 0, -46);
        }
        @SuppressWarnings("UnnecessaryUnicodeEscape")
        @Override protected List<Component> lines(Minecraft mc) {
            // Shows a dash when nothing has been recorded or the last hit is more than five
            // seconds old, otherwise two decimals, such as "3.14 blocks".
            String v = last < 0 || System.currentTimeMillis() - lastAt > 5000
                    ? "—" : String.format(Locale.ROOT, "%.2f", last) + " blocks";
            return List.of(labelValue("Reach", v));
        }
    }

    // ── Potion effects ──
    public static final class Potions extends TextHud {
        public Potions() {
            super("potions", "Potion effects", "Active effects with their time left.", Category.PVP, "potions", true, 1f, 0.5f, -4, 0);
        }
        @SuppressWarnings("UnnecessaryUnicodeEscape")
        @Override protected List<Component> lines(Minecraft mc) {
            List<Component> out = new ArrayList<>();
            // Returns an empty list without a player, which measure and render treat as the empty
            // case.
            if (mc.player == null) return out;
            for (MobEffectInstance e : mc.player.getActiveEffects()) {
                String name = e.getEffect().value().getDisplayName().getString();
                // Amplifier 0 is level I, so a numeral is added only for amplifier 1 and up;
                // amplifier 2 shows " III".
                String amp = e.getAmplifier() > 0 ? " " + roman(e.getAmplifier() + 1) : "";
                // Durations are in ticks at 20 per second, so 3700 ticks is 185 seconds and prints
                // as 3:05.
                String time = e.isInfiniteDuration() ? "∞" : mmss(e.getDuration() / 20);
                // Only the low 24 bits of this value reach withColor through the mask below, so
                // the effect's RGB colour tints the name.
                int color = 0xFF000000 | e.getEffect().value().getColor();
                out.add(Theme.semibold(name + amp).withStyle(s -> s.withColor(color & 0xFFFFFF))
                        .append(Theme.body("  " + time).withStyle(s -> s.withColor(0x99A1AD))));
            }
            return out;
        }
        /**
         * A fixed 70 by 13 size when no effect is active, so the editor placeholder has room.
         */
        @Override public int[] measure(Minecraft mc, Font font) {
            List<Component> l = lines(mc);
            return l.isEmpty() ? new int[]{70, 13} : measureLines(font, l);
        }
        /**
         * Outside the editor nothing is drawn while no effect is active; otherwise the base class
         * draws the lines.
         */
        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            List<Component> lines = lines(mc);
            if (lines.isEmpty()) {
                if (editor) { drawBox(g, x, y, 70, 13, true);
                    g.text(font, Theme.small("Potion effects"), x + 5, y + 3, Theme.TEXT_MUTED, false); }
                return;
            }
            super.render(g, mc, font, x, y, editor);
        }
        /**
         * Roman numerals only cover 1 to 5; any other level prints as plain digits.
         */
        static String roman(int n) { return switch (n) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V"; default -> String.valueOf(n); }; }
        /**
         * Formats whole seconds as minutes and zero-padded seconds, 65 giving "1:05".
         */
        static String mmss(int s) { return String.format(Locale.ROOT, "%d:%02d", s / 60, s % 60); }
    }

    // ── Armour + held item ──
    public static final class Armor extends Feature {
        private final Option.Bool background = bool("background", "Background", true);
        private final Option.Bool held = bool("held", "Show held item", true);
        /**
         * Index 0 stacks items downward, index 1 places them side by side.
         */
        private final Option.Choice layout = choice("layout", "Layout", 0, "Vertical", "Horizontal");

        public Armor() {
            super("armor", "Armor status", "Your armour and held item with durability.", Category.PVP, "armor", true);
            position(1f, 0.5f, -4, 40);
        }

        @Override public boolean hasHud() { return true; }

        /**
         * Order is head, chest, legs, feet, then the main hand when enabled; empty slots are
         * skipped, so positions shift up when a piece is missing.
         */
        private List<ItemStack> stacks(Minecraft mc) {
            List<ItemStack> out = new ArrayList<>();
            if (mc.player == null) return out;
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                ItemStack s = mc.player.getItemBySlot(slot);
                if (!s.isEmpty()) out.add(s);
            }
            if (held.value) {
                ItemStack main = mc.player.getMainHandItem();
                if (!main.isEmpty()) out.add(main);
            }
            return out;
        }

        @Override public int[] measure(Minecraft mc, Font font) {
            // At least one slot is reserved so the empty placeholder fits; 3 items give 62 by 58
            // vertically or 126 by 22 horizontally.
            int n = Math.max(1, stacks(mc).size());
            return layout.index == 0 ? new int[]{62, n * 18 + 4} : new int[]{n * 40 + 6, 22};
        }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            List<ItemStack> items = stacks(mc);
            int[] size = measure(mc, font);
            if (items.isEmpty()) {
                // The placeholder is 62 by 22, the same as the vertical size measured for one
                // item.
                if (editor) { drawBox(g, x, y, 62, 22, true);
                    g.text(font, Theme.small("Armor"), x + 5, y + 7, Theme.TEXT_MUTED, false); }
                return;
            }
            drawBox(g, x, y, size[0], size[1], background.value);
            int i = 0;
            for (ItemStack s : items) {
                // Each item sits 18 pixels below the last vertically, or 40 pixels to the right
                // horizontally, leaving room for the number text at ix + 19.
                int ix = layout.index == 0 ? x + 3 : x + 3 + i * 40;
                int iy = layout.index == 0 ? y + 2 + i * 18 : y + 3;
                g.item(s, ix, iy);
                if (s.isDamageableItem()) {
                    // Remaining uses; with max damage 363 and damage 300, left is 63 and frac is
                    // about 0.17, which picks the danger colour.
                    int left = s.getMaxDamage() - s.getDamageValue();
                    float frac = left / (float) Math.max(1, s.getMaxDamage());
                    int color = frac > 0.5f ? Theme.SUCCESS : frac > 0.2f ? Theme.WARNING : Theme.DANGER;
                    g.text(font, Theme.semibold(String.valueOf(left)), ix + 19, iy + 4, color, false);
                } else if (s.getCount() > 1) {
                    g.text(font, Theme.semibold("×" + s.getCount()), ix + 19, iy + 4, Theme.TEXT, false);
                }
                i++;
            }
        }
    }

    // ── Keystrokes ──
    public static final class Keystrokes extends Feature {
        private final Option.Bool mouse = bool("mouse", "Show mouse buttons", true);
        private final Option.Bool space = bool("space", "Show space bar", true);
        private final Option.Bool background = bool("background", "Background", true);

        /**
         * Key square size and spacing in pixels; the widget is 3 keys plus 2 gaps wide, 58 pixels.
         */
        private static final int K = 18, GAP = 2;

        public Keystrokes() {
            super("keystrokes", "Keystrokes", "WASD, jump and mouse buttons as you press them.", Category.PVP, "keystrokes", true);
            position(0f, 1f, 4, -38);
        }

        @Override public boolean hasHud() { return true; }

        @Override public int[] measure(Minecraft mc, Font font) {
            int w = K * 3 + GAP * 2;
            // Two key rows with one gap give 38, plus 14 for the mouse row and 10 for the space
            // bar, so 62 with both.
            int h = K * 2 + GAP + (mouse.value ? 12 + GAP : 0) + (space.value ? 8 + GAP : 0);
            return new int[]{w, h};
        }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            Options o = mc.options;
            key(g, font, x + K + GAP, y, K, K, o.keyUp, "W");
            key(g, font, x, y + K + GAP, K, K, o.keyLeft, "A");
            key(g, font, x + K + GAP, y + K + GAP, K, K, o.keyDown, "S");
            key(g, font, x + (K + GAP) * 2, y + K + GAP, K, K, o.keyRight, "D");
            // Start of the rows below the four movement keys, two key heights and two gaps down.
            int cy = y + K * 2 + GAP * 2;
            if (mouse.value) {
                // Splits the full width minus one gap in half, 28 pixels each, so the two buttons
                // and the gap between fill 58 pixels.
                int half = (K * 3 + GAP * 2 - GAP) / 2;
                key(g, font, x, cy, half, 12, o.keyAttack, "LMB");
                key(g, font, x + half + GAP, cy, half, 12, o.keyUse, "RMB");
                cy += 12 + GAP;
            }
            // The space bar gets an empty label, so key draws only its shape.
            if (space.value) key(g, font, x, cy, K * 3 + GAP * 2, 8, o.keyJump, "");
        }

        private void key(GuiGraphicsExtractor g, Font font, int x, int y, int w, int h, KeyMapping mapping, String fallback) {
            boolean down = mapping.isDown();
            // A pressed key fills with the text colour and its label switches to the base colour,
            // inverting the look.
            int bg = down ? Theme.TEXT : (background.value ? 0x8C0C0D10 : 0x33000000);
            Draw.rounded(g, x, y, w, h, bg);
            if (!fallback.isEmpty()) {
                // Single-letter labels are replaced by the bound key's name; longer labels such as
                // LMB are drawn as given.
                String label = fallback.length() <= 1 ? keyName(mapping, fallback) : fallback;
                Component c = Theme.semibold(label);
                // Centres the label horizontally by its width and vertically by a 9-pixel line
                // height.
                g.text(font, c, x + (w - font.width(c)) / 2, y + (h - 9) / 2, down ? Theme.BASE : Theme.TEXT, false);
            }
        }

        private static String keyName(KeyMapping mapping, String fallback) {
            try {
                String n = KeyMappingHelper.getBoundKeyOf(mapping).getDisplayName().getString();
                // Names longer than three characters fall back to the given letter, as does any
                // runtime exception in the lookup.
                return n.length() <= 3 ? n.toUpperCase(Locale.ROOT) : fallback;
            } catch (RuntimeException e) { return fallback; }
        }
    }

    // ── Saturation ──
    public static final class Saturation extends TextHud {
        private final Option.Bool withSaturation = bool("saturation", "Show saturation", true);

        public Saturation() {
            super("saturation", "Saturation", "Food and saturation, so you know when a gap actually heals.",
                    Category.PVP, "saturation", false, 0f, 1f, 4, -34);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            // Without a player a dash is shown instead of food values.
            if (mc.player == null) return List.of(labelValue("FOOD", "-"));
            FoodData food = mc.player.getFoodData();
            // Shows food level and saturation to one decimal, such as "17 | 4.8", or the food
            // level alone.
            String v = withSaturation.value
                    ? food.getFoodLevel() + " | " + String.format(Locale.ROOT, "%.1f", food.getSaturationLevel())
                    : String.valueOf(food.getFoodLevel());
            return List.of(labelValue("FOOD", v));
        }
    }

    // ── Speed ──
    public static final class Speed extends TextHud {
        public Speed() {
            super("speed", "Speed", "How fast you are actually moving, in blocks per second.",
                    Category.HUD, "speed", false, 0f, 1f, 4, -62);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("BPS", "0.00"));
            Vec3 v = mc.player.getDeltaMovement();
            // Only horizontal motion counts; the per-tick movement is multiplied by 20 ticks per
            // second, so 0.28 per tick reads 5.60.
            double bps = Math.sqrt(v.x * v.x + v.z * v.z) * 20.0;
            return List.of(labelValue("BPS", String.format(Locale.ROOT, "%.2f", bps)));
        }
    }

    // ── Experience ──
    public static final class Xp extends TextHud {
        public Xp() {
            super("xp", "Experience", "Your level and how far into the next one you are.",
                    Category.HUD, "xp", false, 0.5f, 1f, 0, -68);
        }

        @SuppressWarnings("UnnecessaryUnicodeEscape")
        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("LVL", "0"));
            // Progress toward the next level is a fraction, so 0.456 rounds to 46%.
            int pct = Math.round(mc.player.experienceProgress * 100);
            return List.of(labelValue("LVL", mc.player.experienceLevel + "  " + pct + "%"));
        }
    }

    // ── Combo ──
    /** Consecutive hits on the same target. */
    public static final class Combo extends TextHud {
        /**
         * Hit count, target and time of the last hit; public static volatile so any thread can
         * update them and this widget reads the latest values.
         */
        public static volatile int count;
        public static volatile int targetId = -1;
        public static volatile long lastAt;

        private final Option.Choice window = choice("window", "Reset after", 1, "2s", "3s", "5s");
        private final Option.Bool hideIdle = bool("hideidle", "Hide when not in a combo", true);

        public Combo() {
            super("combo", "Combo", "Consecutive hits on the same target.", Category.PVP, "combo", false, 0.5f, 1f, 0, -30);
        }

        public int windowMs() {
            // Index 0 is 2 seconds, index 2 is 5 seconds, and index 1 or any other falls to the
            // default 3 seconds.
            return switch (window.index) { case 0 -> 2000; case 2 -> 5000; default -> 3000; };
        }

        /**
         * A combo is live while the count is positive and the last hit is younger than the chosen
         * window.
         */
        private boolean live() {
            return count > 0 && System.currentTimeMillis() - lastAt < windowMs();
        }

        @Override protected List<Component> lines(Minecraft mc) {
            return List.of(labelValue("COMBO", live() ? count + "x" : "0"));
        }

        @Override public int[] measure(Minecraft mc, Font font) {
            // A zero size while idle with hiding on, so the widget takes no room.
            return !live() && hideIdle.value ? new int[]{0, 0} : measureLines(font, lines(mc));
        }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            // The editor still draws an idle combo so it can be placed.
            if (!live() && hideIdle.value && !editor) return;
            List<Component> l = lines(mc);
            int[] size = measureLines(font, l);
            drawBox(g, x, y, size[0], size[1], background.value);
            // Three or more live hits switch the text to the accent colour.
            drawLines(g, font, x, y, l, live() && count >= 3 ? Theme.ACCENT : Theme.TEXT, shadow.value);
        }
    }

    // ── In-game day ──
    public static final class Day extends TextHud {
        private final Option.Bool withTime = bool("time", "Show in-game time", true);

        public Day() {
            super("day", "In-game day", "Day number and the time in the world.", Category.HUD, "day", false, 1f, 0f, -4, 40);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null) return List.of(labelValue("DAY", "-"));
            long t = mc.level.getOverworldClockTime();
            // A world day lasts 24000 ticks, so clock time 30500 is day 1.
            long day = t / 24000L;
            if (!withTime.value) return List.of(labelValue("DAY", String.valueOf(day)));
            // Minecraft's clock starts a day at sunrise (tick 0 = 06:00).
            long ticks = t % 24000L;
            // Each 1000 ticks is an hour; 6500 ticks into the day gives (6 + 6) % 24 = 12.
            long hour = (ticks / 1000L + 6) % 24;
            // The rest of the hour in ticks scales to 60 minutes; 500 ticks is 30, so time 30500
            // shows "1  12:30".
            long minute = (ticks % 1000L) * 60L / 1000L;
            return List.of(labelValue("DAY", day + "  " + String.format(Locale.ROOT, "%02d:%02d", hour, minute)));
        }
    }

    // ── TPS ──
    /** Server TPS derived from client tick rate. */
    public static final class Tps extends TextHud {
        /**
         * Wall-clock times of recent game-time changes; 100 slots over the 5-second window means
         * readings top out at 20.0.
         */
        private final long[] ticks = new long[100];
        private int idx;
        /**
         * Game time seen on the previous tick call; -1 makes the first call with a level always
         * record.
         */
        private int lastTick = -1;

        public Tps() {
            super("tps", "TPS", "Server ticks per second, measured client-side.", Category.HUD, "tps", false, 0f, 0f, 4, 58);
        }

        @Override public void tick(Minecraft mc) {
            if (mc.level == null) return;
            int tick = (int) mc.level.getGameTime();
            // One stamp is stored per change in game time, however many ticks the change covers.
            if (tick != lastTick) {
                ticks[(idx++) % ticks.length] = System.currentTimeMillis();
                lastTick = tick;
            }
        }

        @Override protected List<Component> lines(Minecraft mc) {
            long now = System.currentTimeMillis();
            int count = 0;
            // Zero slots have never been written and are skipped; only stamps within the last 5
            // seconds count.
            for (long t : ticks) if (t > 0 && now - t < 5000) count++;
            // Averages over 5 seconds, so 100 recent stamps give 20.0 and 60 give 12.0.
            double tps = count / 5.0;
            return List.of(labelValue("TPS", String.format(Locale.ROOT, "%.1f", tps)));
        }
    }

    // ── Player count ──
    public static final class PlayerCount extends TextHud {
        public PlayerCount() {
            super("playercount", "Player count", "How many players are online.", Category.HUD, "playercount", false, 1f, 0f, -4, 58);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.getConnection() == null) return List.of(labelValue("Players", "—"));
            // The number shown is the size of the connection's online-player list.
            return List.of(labelValue("Players", String.valueOf(mc.getConnection().getOnlinePlayers().size())));
        }
    }

    // ── Biome ──
    public static final class Biome extends TextHud {
        public Biome() {
            super("biome", "Biome", "The biome you are standing in.", Category.HUD, "biome", false, 0f, 1f, 4, -80);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null || mc.player == null) return List.of(labelValue("Biome", "—"));
            var holder = mc.level.getBiome(mc.player.blockPosition());
            // Uses only the path of the biome key, or "unknown" when the holder has no key.
            String name = holder.unwrapKey()
                    .map(k -> k.identifier().getPath())
                    .orElse("unknown");
            // Prettify dark_forest -> Dark Forest.
            String pretty = Arrays.stream(name.split("_"))
                    .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                    .collect(Collectors.joining(" "));
            return List.of(labelValue("Biome", pretty));
        }
    }

    // ── Light level ──
    public static final class Light extends TextHud {
        public Light() {
            super("light", "Light level", "The light level at your feet.", Category.HUD, "light", false, 0f, 1f, 4, -96);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null || mc.player == null) return List.of(labelValue("Light", "—"));
            // Reads the level's raw brightness at the player's block position.
            int l = mc.level.getMaxLocalRawBrightness(mc.player.blockPosition());
            return List.of(labelValue("Light", String.valueOf(l)));
        }
    }

    // ── Item durability ──
    public static final class ItemDurability extends TextHud {
        public ItemDurability() {
            super("durability", "Item durability", "Durability of the item in your main hand.", Category.PVP, "durability", false, 1f, 0.5f, -4, 80);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("Dura", "—"));
            ItemStack stack = mc.player.getMainHandItem();
            // Empty hands and items without durability both show a dash, which also keeps the max
            // damage used below above zero.
            if (stack.isEmpty() || !stack.isDamageableItem()) return List.of(labelValue("Dura", "—"));
            int left = stack.getMaxDamage() - stack.getDamageValue();
            // With max 1561 and damage 400, left is 1161 and the percentage rounds to 74.
            int pct = Math.round(left * 100f / stack.getMaxDamage());
            return List.of(labelValue("Dura", left + "  " + pct + "%"));
        }
    }

    // ── Session time ──
    public static final class SessionTime extends TextHud {
        /**
         * Start time of the session, reset whenever the feature is enabled.
         */
        private long joinedAt;

        public SessionTime() {
            super("session", "Session time", "How long you have been in this world or server.", Category.UTILITY, "session", false, 1f, 0f, -4, 76);
        }

        @Override protected void onEnable() { joinedAt = System.currentTimeMillis(); }

        @Override protected List<Component> lines(Minecraft mc) {
            // Whole seconds since enabling; 3725 seconds prints as 1:02:05.
            long sec = (System.currentTimeMillis() - joinedAt) / 1000;
            return List.of(labelValue("Session",
                    String.format(Locale.ROOT, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)));
        }
    }

    // ── Pack display ──
    public static final class PackDisplay extends TextHud {
        public PackDisplay() {
            super("packdisplay", "Pack display", "Shows the active resource pack name.", Category.UTILITY, "packdisplay", false, 1f, 1f, -4, -22);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            Collection<Pack> packs =
                    mc.getResourcePackRepository().getSelectedPacks();
            // With no selected pack the label reads "Default".
            if (packs.isEmpty()) return List.of(labelValue("Pack", "Default"));
            // Only the first pack the repository returns is named.
            String name = packs.iterator().next().getTitle().getString();
            // Titles over 24 characters are cut to 22 and get an ellipsis, so the widget stays
            // narrow.
            if (name.length() > 24) name = name.substring(0, 22) + "…";
            return List.of(labelValue("Pack", name));
        }
    }

    // ── Hitbox size ──
    public static final class HitboxSize extends TextHud {
        public HitboxSize() {
            super("hitbox", "Hitbox size", "Width and height of your player hitbox.", Category.PVP, "hitbox", false, 0.5f, 1f, 0, -84);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("Hitbox", "—"));
            // Width and height of the player's bounding box to two decimals.
            return List.of(labelValue("Hitbox", String.format(Locale.ROOT, "%.2f x %.2f",
                    mc.player.getBbWidth(), mc.player.getBbHeight())));
        }
    }

    // ── Chunk info ──
    public static final class ChunkInfo extends TextHud {
        public ChunkInfo() {
            super("chunkinfo", "Chunk info", "Your chunk coordinates and loaded chunk count.", Category.UTILITY, "chunkinfo", false, 0f, 0f, 4, 76);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null || mc.level == null) return List.of(labelValue("Chunk", "—"));
            List<Component> out = new ArrayList<>();
            // A chunk's minimum block coordinate is a multiple of 16, so dividing by 16 gives the
            // exact chunk coordinate, such as -32 giving -2.
            out.add(labelValue("Chunk", mc.player.chunkPosition().getMinBlockX() / 16 + ", "
                    + mc.player.chunkPosition().getMinBlockZ() / 16));
            out.add(labelValue("Loaded", String.valueOf(mc.level.getChunkSource().getLoadedChunksCount())));
            return out;
        }
    }

    // ── Entity count ──
    public static final class EntityCount extends TextHud {
        public EntityCount() {
            super("entitycount", "Entity count", "Number of entities loaded around you.", Category.UTILITY, "entitycount", false, 0f, 0f, 4, 110);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null) return List.of(labelValue("Entities", "—"));
            int n = 0;
            // The entity iterable has no size, so entries are counted one by one.
            for (var ignored : mc.level.entitiesForRendering()) n++;
            return List.of(labelValue("Entities", String.valueOf(n)));
        }
    }

    // ── Dimension ──
    public static final class Dimension extends TextHud {
        public Dimension() {
            super("dimension", "Dimension", "Which dimension you are currently in.", Category.HUD, "dimension", false, 1f, 0f, -4, 94);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null) return List.of(labelValue("Dim", "—"));
            // Keeps the text after the last colon and drops the final character of the string,
            // then title-cases the underscore-separated words.
            String raw = mc.level.dimension().toString();
            int colon = raw.lastIndexOf(':');
            String name = colon >= 0 ? raw.substring(colon + 1, raw.length() - 1) : raw;
            String pretty = Arrays.stream(name.split("_"))
                    .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                    .collect(Collectors.joining(" "));
            return List.of(labelValue("Dim", pretty));
        }
    }

    // ── Scoreboard ──
    public static final class Scoreboard extends TextHud {
        private final Option.Bool scores = bool("scores", "Show scores", true);
        private final Option.Bool title = bool("title", "Show title", true);

        public Scoreboard() {
            super("scoreboard", "Scoreboard", "The server sidebar scoreboard.", Category.HUD, "scoreboard", false, 1f, 0.5f, -4, -60);
        }

        /**
         * Zero size when there is no sidebar objective, so the widget takes no room.
         */
        @Override public int[] measure(Minecraft mc, Font font) {
            List<Component> l = lines(mc);
            return l.isEmpty() ? new int[]{0, 0} : measureLines(font, l);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.level == null) return List.of();
            try {
                var board = mc.level.getScoreboard();
                // Only the objective in the sidebar slot is shown; none means an empty list.
                var objective = board.getDisplayObjective(DisplaySlot.SIDEBAR);
                if (objective == null) return List.of();
                List<Component> out = new ArrayList<>();
                if (title.value) out.add(Theme.semibold(objective.getDisplayName().getString()));
                for (var entry : board.listPlayerScores(objective)) {
                    // Each entry shows its owner, with the score beside it when scores are
                    // enabled.
                    out.add(scores.value ? labelValue(entry.owner(), String.valueOf(entry.value()))
                            : Theme.body(entry.owner()));
                }
                return out;
            } catch (RuntimeException e) {
                return List.of();
            }
        }
    }

    // ── Waypoints ──
    /** Marks points in the world and shows an arrow and distance back to them. */
    public static final class Waypoints extends Feature {
        private final Option.Bool showDistance = bool("distance", "Show distance", true);
        private final Option.Bool showArrow = bool("arrow", "Show direction arrow", true);

        /**
         * Immutable point on whole block coordinates with a display name.
         */
        public static final class Point {
            public final int x, y, z;
            public final String name;
            public Point(int x, int y, int z, String name) {
                this.x = x;
                this.y = y;
                this.z = z;
                this.name = name;
            }
            /**
             * Builds an "x,y,z" string from the coordinates, such as "10,64,-3".
             */
            public String key() { return x + "," + y + "," + z; }
        }

        /**
         * Shared by every Waypoints instance; each value is a synchronized list created by
         * markHere, and allWorlds hands out this same map.
         */
        private static final Map<String, List<Point>> BY_WORLD = new ConcurrentHashMap<>();

        public Waypoints() {
            super("waypoints", "Waypoints", "Mark a spot and get an arrow and distance back to it.",
                    Category.UTILITY, "waypoints", false);
            position(0.5f, 0f, 0, 4);
        }

        @Override public boolean hasHud() { return true; }

        /**
         * In multiplayer every dimension on a server shares one list, keyed by address. In
         * singleplayer the list is keyed by save folder and dimension. With no level loaded the key
         * is the empty string.
         */
        private static String worldKey(Minecraft mc) {
            if (mc == null || mc.level == null) return "";
            ServerData server = mc.getCurrentServer();
            if (server != null && server.ip != null) return "mp:" + server.ip;
            // In singleplayer the save's folder and the dimension are part of the key, so each
            // dimension of each save keeps its own list.
            return "sp:" + mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName()
                    + ":" + mc.level.dimension().toString();
        }

        /**
         * Returns an empty immutable list for a key with no points, so callers can read it without
         * null checks.
         */
        private List<Point> points(Minecraft mc) {
            return BY_WORLD.getOrDefault(worldKey(mc), List.of());
        }

        /** Marks the player's current position. */
        public void markHere(Minecraft mc) {
            if (mc.player == null || mc.level == null) return;
            int x = mc.player.blockPosition().getX(), y = mc.player.blockPosition().getY(), z = mc.player.blockPosition().getZ();
            List<Point> list = BY_WORLD.computeIfAbsent(worldKey(mc), k -> Collections.synchronizedList(new ArrayList<>()));
            list.removeIf(p -> p.x == x && p.y == y && p.z == z);
            // The number is one past the list's size after any removal, so the first point is "WP
            // 1".
            int n = list.size() + 1;
            list.add(new Point(x, y, z, "WP " + n));
            ElrotroConfig.save();
        }

        /**
         * Returns the live map itself, so changes through it affect what every widget shows.
         */
        public static Map<String, List<Point>> allWorlds() { return BY_WORLD; }

        @Override public int[] measure(Minecraft mc, Font font) {
            int n = points(mc).size();
            // 30 pixels tall with no points, otherwise 11 per line plus 6, so 3 points give 39;
            // the width is fixed at 132.
            int h = n == 0 ? 30 : n * 11 + 8 - 2;
            return new int[]{132, h};
        }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            List<Point> list = points(mc);
            int[] size = measure(mc, font);
            drawBox(g, x, y, size[0], size[1], true);
            if (list.isEmpty()) {
                // The empty state always draws, editor or not, with a hint naming the mark key.
                Draw.text(g, font, Theme.small("Press " + keyHint() + " to mark here"), x + 5, y + 4, Theme.TEXT_MUTED);
                return;
            }
            List<Component> lines = new ArrayList<>();
            for (Point p : list) {
                if (mc.player == null) continue;
                // Offsets are measured to the centre of the marked block, hence the + 0.5 on each
                // axis.
                double dx = p.x + 0.5 - mc.player.getX(), dy = p.y + 0.5 - mc.player.getY(), dz = p.z + 0.5 - mc.player.getZ();
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                String arrow = showArrow.value ? arrowFor(dx, dz) + " " : "";
                String rest = showDistance.value ? p.name + "  " + String.format(Locale.ROOT, "%.0f", dist) + "m" : p.name;
                lines.add(Theme.semibold(arrow).append(Theme.body(rest)));
            }
            drawLines(g, font, x, y, lines, Theme.TEXT, false);
        }

        /**
         * Maps a horizontal offset to one of eight arrows by world direction, not by where the
         * player faces; a point due east (dx 10, dz 0) gives atan2 of -90 degrees, normalised to
         * 270, index 6, the right arrow.
         */
        private static String arrowFor(double dx, double dz) {
            float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float y = ((yaw % 360) + 360) % 360;
            String[] arrows = {"⬇", "⬋", "⬅", "⬉", "⬆", "⬈", "➡", "⬊"};
            return arrows[Math.round(y / 45f) % 8];
        }

        /**
         * Falls back to "B" when no key mapping is returned or its lookup throws.
         */
        private String keyHint() {
            try {
                KeyMapping k = ElrotroMenuClient.waypointKey();
                return k == null ? "B" : KeyMappingHelper.getBoundKeyOf(k).getDisplayName().getString();
            } catch (RuntimeException e) { return "B"; }
        }
    }

    // ── Potion counter ──
    public static final class PotionCounter extends TextHud {
        public PotionCounter() {
            super("potioncounter", "Potion counter", "Potions in your inventory, by effect.", Category.PVP, "potions", false, 1f, 0f, -4, 112);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("Potions", "0"));
            // Insertion order keeps effects in the order first met in the inventory.
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (ItemStack s : mc.player.getInventory().getNonEquipmentItems()) {
                if (s.isEmpty()) continue;
                var contents = s.get(DataComponents.POTION_CONTENTS);
                if (contents == null) continue;
                for (MobEffectInstance e : contents.getAllEffects()) {
                    String name = e.getEffect().value().getDisplayName().getString();
                    // A potion with several effects adds its stack count under each effect name.
                    counts.merge(name, s.getCount(), Integer::sum);
                }
            }
            // Shows a single zero line when no potion contents are found.
            if (counts.isEmpty()) return List.of(labelValue("Potions", "0"));
            List<Component> out = new ArrayList<>();
            counts.forEach((effect, n) -> out.add(labelValue(effect, String.valueOf(n))));
            return out;
        }
    }

    // ── Item counter ──
    public static final class ItemCounter extends TextHud {
        public ItemCounter() {
            super("itemcounter", "Item counter", "How many of your held item you have left.", Category.PVP, "itemcounter", false, 0f, 0f, 4, 128);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("Items", "0"));
            ItemStack held = mc.player.getMainHandItem();
            if (held.isEmpty()) return List.of(labelValue("Items", "0"));
            int total = 0;
            for (ItemStack s : mc.player.getInventory().getNonEquipmentItems()) {
                // Counts stacks that match the held item in both item and components, so renamed
                // or enchanted copies are counted separately.
                if (ItemStack.isSameItemSameComponents(s, held)) total += s.getCount();
            }
            // The label is the held item's display name, for example "Ender Pearl" with the total
            // beside it.
            return List.of(labelValue(held.getHoverName().getString(), String.valueOf(total)));
        }
    }

    // ── Horse stats ──
    public static final class HorseStats extends Feature {
        private final Option.Bool background = bool("background", "Background", true);

        public HorseStats() {
            super("horsestats", "Horse stats", "Health, jump and speed of the horse you are riding.",
                    Category.UTILITY, "horsestats", false);
            position(0f, 0.5f, 4, 58);
        }

        @Override public boolean hasHud() { return true; }

        /**
         * Fixed size fits three lines at 13 pixels, whether or not the player is riding.
         */
        @Override public int[] measure(Minecraft mc, Font font) { return new int[]{92, 13 * 3}; }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            int[] size = measure(mc, font);
            drawBox(g, x, y, size[0], size[1], background.value);
            List<Component> lines = new ArrayList<>();
            var mount = mc.player != null ? mc.player.getVehicle() : null;
            // Any mount that is not an AbstractHorse shows the "Not riding" line instead of stats.
            if (mount instanceof AbstractHorse horse) {
                lines.add(labelValue("Health", Math.round(horse.getHealth()) + "/" + Math.round(horse.getMaxHealth())));
                lines.add(labelValue("Jump", String.format(Locale.ROOT, "%.1f", jumpHeight(horse)) + " blocks"));
                lines.add(labelValue("Speed", String.format(Locale.ROOT, "%.1f", blocksPerSecond(horse)) + " bps"));
            } else {
                lines.add(Theme.body("Not riding a horse"));
            }
            drawLines(g, font, x, y, lines, Theme.TEXT, false);
        }

        /** Approximate jump height in blocks from the jump strength attribute. */
        private double jumpHeight(AbstractHorse horse) {
            double s = horse.getAttributeValue(Attributes.JUMP_STRENGTH);
            // With jump strength 0.7, 0.7 to the power 1.6 is about 0.565, giving about 1.73
            // blocks.
            return 3.06 * Math.pow(s, 1.6);
        }

        private double blocksPerSecond(AbstractHorse horse) {
            // Converts the movement speed attribute to blocks per second.
            double s = horse.getAttributeValue(Attributes.MOVEMENT_SPEED);
            // With movement speed 0.225 this gives about 9.48 blocks per second.
            return s * 42.15;
        }
    }

    // ── Boss bar ──
    public static final class BossBar extends Feature {
        private final Option.Bool showName = bool("name", "Show name", true);

        public BossBar() {
            super("bossbar", "Boss bar", "The boss you are fighting, as a health bar.", Category.PVP, "bossbar", false);
            position(0.5f, 0f, 0, 44);
        }

        @Override public boolean hasHud() { return true; }

        @Override public int[] measure(Minecraft mc, Font font) {
            // 30 pixels tall with the name line, 20 without; always 180 wide.
            return new int[]{180, showName.value ? 30 : 20};
        }

        @Override public void render(GuiGraphicsExtractor g, Minecraft mc, Font font, int x, int y, boolean editor) {
            // Reads the boss overlay's events through the mixin accessor; a missing gui, hud or
            // overlay leaves events null and goes to the empty case.
            var boss = mc.gui != null && mc.gui.hud != null ? mc.gui.hud.getBossOverlay() : null;
            var events = boss != null
                    ? ((BossHealthOverlayAccessor) boss).elrotro$getEvents().values() : null;
            if (events == null || events.isEmpty()) {
                if (editor) {
                    Draw.rounded(g, x, y, 180, 30, 0x8C0C0D10);
                    Draw.text(g, font, Theme.small("No boss fight"), x + 8, y + 11, Theme.TEXT_MUTED);
                }
                return;
            }
            // Only the first event the map returns is shown when several bosses are active.
            var first = events.iterator().next();
            float pct = first.getProgress();
            int w = 180;
            int h = showName.value ? 30 : 20;
            Draw.rounded(g, x, y, w, h, 0x8C0C0D10);
            int barY = showName.value ? y + 16 : y + 5;
            Draw.rounded(g, x + 6, barY, w - 12, 8, Theme.RAISED);
            // Progress is clamped to 0..1 before scaling to the 168-pixel track; 0.4 fills 67
            // pixels and picks the warning colour.
            int fill = Math.max(0, Math.round((w - 12) * Math.max(0f, Math.min(1f, pct))));
            Draw.rounded(g, x + 6, barY, fill, 8, pct > 0.5f ? Theme.SUCCESS : pct > 0.25f ? Theme.WARNING : Theme.DANGER);
            if (showName.value) {
                // The name is fitted to the bar's width of 168 pixels.
                Draw.text(g, font, Draw.fit(font, first.getName().getString(), w - 12, Theme::semibold),
                        x + 6, y + 4, Theme.TEXT);
            }
        }
    }

    // ── Pack organizer ──
    public static final class PackOrganizer extends TextHud {
        private final Option.Bool slots = bool("slots", "Show free slots", true);

        public PackOrganizer() {
            super("packorganizer", "Pack organizer", "How full your inventory is, at a glance.",
                    Category.UTILITY, "packorganizer", false, 0f, 1f, 4, -108);
        }

        @Override protected List<Component> lines(Minecraft mc) {
            if (mc.player == null) return List.of(labelValue("Pack", "-"));
            Inventory inv = mc.player.getInventory();
            int used = 0, total = 0;
            for (ItemStack s : inv.getNonEquipmentItems()) {
                // Stops after 36 slots, so at most 36 non-equipment slots are counted.
                if (total >= 36) break;
                total++;
                if (!s.isEmpty()) used++;
            }
            // Free slots are the counted slots minus the filled ones, never below zero.
            int free = Math.max(0, total - used);
            List<Component> out = new ArrayList<>();
            out.add(labelValue("Used", used + " / " + total));
            if (slots.value) out.add(labelValue("Free", String.valueOf(free)));
            return out;
        }
    }
}
