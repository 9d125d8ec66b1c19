// Stand-in for the game's main loop: the launcher starts it inside the game's class loader. It makes the
// game (an 854x480 window at GUI scale 2, so screens are 427x240), calls each client entry point, then
// reads one command a line from standard input until it ends, and answers on standard output. The
// commands only work the game: they reach the mods through its events, key mappings, screens and HUD.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;

public final class Main {
    private static final String HELP = """
            worlds:  world [SAVE] | join ADDRESS [PING_MS] | leave | respawn | dimension NAME
            player:  pos X Y Z | look YAW PITCH | health HP [MAX] | effect NAME LEVEL SECONDS (-1 = infinite)
                     armor head|chest|legs|feet ITEM DAMAGE MAX | held ITEM COUNT [DAMAGE MAX]
                     item SLOT ITEM COUNT | potion SLOT COUNT EFFECT LEVEL SECONDS
                     ride HEALTH MAX JUMP SPEED | dismount | boss NAME PROGRESS | bossend
                     spawn mob|player X Y Z | attack ID
            input:   press KEY | release KEY | tap KEY   (GLFW names: B, RIGHT_SHIFT, ESCAPE, MOUSE_LEFT...)
                     type TEXT | click X Y [right] | down X Y [right] | drag X Y | up X Y [right]
                     scroll DY | move DX DY
            time:    tick [N] | wait MS | frame [X Y] (the pointer at X Y) | png FILE
            looking: state | skin [ID] | overlay ID | nametag | inventory | mappings | help""";

    private static Minecraft mc;
    private static GuiGraphicsExtractor lastFrame;
    /** The mouse button last pressed, which a drag moves with. */
    private static int button;

    private Main() {}

    /**
     * The game's Main reads command-line options and runs its own loop; this builds the game
     * first, then runs each named ClientModInitializer itself.
     */
    public static void run(List<String> entrypoints) throws Exception {
        mc = new Minecraft(854, 480, 2);
        for (String name : entrypoints) {
            ((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
            System.out.println("initialized " + name);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                command(line.split("\\s+"), line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }

    private static Holder<MobEffect> effect(String name) { return Holder.direct(new MobEffect(name, 0x7FB8FF)); }

    private static LivingEntity entity(String id) { return (LivingEntity) mc.level.getEntity(i(id)); }

    private static void command(String[] a, String line) throws Exception {
        Screen screen = mc.gui.screen();
        double mx = mc.mouseHandler.xpos(), my = mc.mouseHandler.ypos();
        switch (a[0]) {
            case "world" -> mc.connect(null, 0, a.length > 1 ? line.substring(6).trim() : "New World");
            case "join" -> mc.connect(new ServerData("Server", a[1], ServerData.Type.OTHER), a.length > 2 ? i(a[2]) : 40, null);
            case "leave" -> mc.disconnectWithSavingScreen();
            case "respawn" -> mc.respawn();
            case "dimension" -> mc.changeDimension(a[1]);
            case "pos" -> mc.player.setPos(d(a[1]), d(a[2]), d(a[3]));
            case "look" -> mc.player.setRot((float) d(a[1]), (float) d(a[2]));
            case "health" -> mc.player.setHealth((float) d(a[1]), a.length > 2 ? (float) d(a[2]) : mc.player.getMaxHealth());
            case "effect" -> mc.player.getActiveEffects().add(new MobEffectInstance(effect(a[1]), i(a[3]) < 0 ? -1 : i(a[3]) * 20, i(a[2]) - 1));
            case "armor" -> mc.player.setItemSlot(EquipmentSlot.valueOf(a[1].toUpperCase(Locale.ROOT)), new ItemStack(a[2], 1, i(a[3]), i(a[4])));
            case "held" -> mc.player.getInventory().getNonEquipmentItems().set(mc.player.getInventory().getSelectedSlot(),
                    new ItemStack(a[1], i(a[2]), a.length > 4 ? i(a[3]) : 0, a.length > 4 ? i(a[4]) : 0));
            case "item" -> mc.player.getInventory().getNonEquipmentItems().set(i(a[1]), new ItemStack(a[2], i(a[3]), 0, 0));
            case "potion" -> mc.player.getInventory().getNonEquipmentItems().set(i(a[1]), new ItemStack("potion", i(a[2]), 0, 0)
                    .set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(new MobEffectInstance(effect(a[3]), i(a[5]) * 20, i(a[4]) - 1)))));
            case "ride" -> {
                AbstractHorse horse = new AbstractHorse("Horse");
                horse.setHealth((float) d(a[1]), (float) d(a[2]));
                horse.setAttributeValue(Attributes.JUMP_STRENGTH, d(a[3]));
                horse.setAttributeValue(Attributes.MOVEMENT_SPEED, d(a[4]));
                mc.level.addEntity(horse);
                mc.player.setVehicle(horse);
            }
            case "dismount" -> mc.player.setVehicle(null);
            case "boss" -> mc.gui.hud.getBossOverlay().update(new LerpingBossEvent(UUID.nameUUIDFromBytes(a[1].getBytes(StandardCharsets.UTF_8)),
                    Component.literal(a[1].replace('_', ' ')), (float) d(a[2])));
            case "bossend" -> mc.gui.hud.getBossOverlay().reset();
            case "spawn" -> {
                LivingEntity e = a[1].equals("player") ? new RemotePlayer("Other") : new LivingEntity("Mob");
                e.setPos(d(a[2]), d(a[3]), d(a[4]));
                mc.level.addEntity(e);
                System.out.println("spawned " + e.getId());
            }
            case "attack" -> mc.attack(mc.level.getEntity(i(a[1])));
            case "press", "release", "tap" -> {
                InputConstants.Key key = InputConstants.getKey(a[1]);
                if (!a[0].equals("release")) {
                    if (screen != null) screen.keyPressed(new KeyEvent(key.getValue(), 0, 0));
                    else {
                        KeyMapping.click(key);
                        KeyMapping.set(key, true);
                    }
                }
                if (!a[0].equals("press")) KeyMapping.set(key, false);
            }
            case "type" -> line.substring(5).codePoints().forEach(cp -> { if (mc.gui.screen() != null) mc.gui.screen().charTyped(new CharacterEvent(cp, 0)); });
            case "click", "down" -> {
                mc.mouseHandler.setPos(d(a[1]), d(a[2]));
                button = a.length > 3 && a[3].equals("right") ? 1 : 0;
                MouseButtonEvent e = new MouseButtonEvent(d(a[1]), d(a[2]), button);
                if (screen != null) screen.mouseClicked(e, false);
                if (a[0].equals("click") && mc.gui.screen() != null) mc.gui.screen().mouseReleased(e);
            }
            case "drag" -> {
                mc.mouseHandler.setPos(d(a[1]), d(a[2]));
                if (screen != null) screen.mouseDragged(new MouseButtonEvent(d(a[1]), d(a[2]), button), d(a[1]) - mx, d(a[2]) - my);
            }
            case "up" -> {
                mc.mouseHandler.setPos(d(a[1]), d(a[2]));
                if (screen != null) screen.mouseReleased(new MouseButtonEvent(d(a[1]), d(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0));
            }
            case "scroll" -> mc.mouseHandler.onScroll(0L, 0, d(a[1]));
            case "move" -> mc.mouseHandler.turnPlayer(d(a[1]), d(a[2]));
            // Ticks happen only on command, any number at once, where the game ticks 20 times a
            // second by itself.
            case "tick" -> { for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) mc.tick(); }
            case "wait" -> Thread.sleep(i(a[1]));
            case "frame" -> {
                if (a.length > 2) mc.mouseHandler.setPos(d(a[1]), d(a[2]));
                // A frame is drawn only on command, where the game renders on every pass of its
                // loop.
                printFrame(lastFrame = mc.render((int) mc.mouseHandler.xpos(), (int) mc.mouseHandler.ypos()));
            }
            case "png" -> png(lastFrame != null ? lastFrame : mc.render((int) mx, (int) my), new File(a[1]));
            case "state" -> state();
            case "skin" -> {
                AbstractClientPlayer p = a.length > 1 ? (AbstractClientPlayer) mc.level.getEntity(i(a[1])) : mc.player;
                System.out.println("cape " + (p.getSkin().cape() == null ? "none" : p.getSkin().cape().texturePath()));
            }
            case "overlay" -> {
                LivingEntityRenderState state = new LivingEntityRenderState();
                new LivingEntityRenderer<>().extractRenderState(entity(a[1]), state, 1f);
                System.out.println("red overlay " + state.hasRedOverlay);
            }
            case "nametag" -> System.out.println("own name tag " + new EntityRenderer<Entity, LivingEntityRenderState>().shouldShowName(mc.player, 16));
            case "inventory" -> mc.gui.setScreen(new InventoryScreen());
            case "mappings" -> {
                for (KeyMapping m : mc.options.keyMappings) {
                    System.out.println("mapping " + m.getName() + " " + m.boundKey().getDisplayName().getString() + " " + m.getCategory().id());
                }
            }
            case "help" -> System.out.println(HELP);
            default -> System.out.println("error: unknown command " + a[0] + " (help lists them)");
        }
    }

    private static void state() {
        Screen screen = mc.gui.screen();
        Camera camera = mc.gameRenderer.getMainCamera();
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getName()));
        if (screen instanceof AbstractContainerScreen<?> c) System.out.println("container " + c.getGuiLeft() + " " + c.getGuiTop());
        System.out.println("fov " + mc.options.fov().get() + " gamma " + mc.options.gamma().get() + " smooth " + mc.options.smoothCamera
                + " camera " + mc.options.getCameraType() + " fullscreen " + mc.options.fullscreen().get());
        if (mc.player != null) {
            System.out.printf(Locale.ROOT, "player rot %.1f %.1f camera rot %.1f %.1f slot %d health %.1f%n", mc.player.getYRot(), mc.player.getXRot(),
                    camera.getYRot(), camera.getXRot(), mc.player.getInventory().getSelectedSlot(), mc.player.getHealth());
        }
        System.out.println("server " + (mc.getCurrentServer() == null ? "none" : mc.getCurrentServer().ip) + " world " + (mc.level != null));
        StringBuilder down = new StringBuilder("down");
        for (KeyMapping m : mc.options.keyMappings) if (m.isDown()) down.append(' ').append(m.getName());
        System.out.println(down);
    }

    private static void printFrame(GuiGraphicsExtractor g) {
        for (GuiGraphicsExtractor.Drawn d : g.drawn()) {
            switch (d.kind()) {
                case "text" -> System.out.printf("text %d %d #%08X \"%s\"%n", d.x(), d.y(), d.color(), d.text());
                case "item" -> System.out.printf("item %d %d %s%n", d.x(), d.y(), d.text());
                case "texture" -> System.out.printf("texture %s %d %d %d %d%s%n", d.texture(), d.x(), d.y(), d.w(), d.h(),
                        Main.class.getClassLoader().getResource("assets/" + d.texture().getNamespace() + "/" + d.texture().getPath()) == null ? " missing" : "");
                default -> { }
            }
        }
        System.out.println("end frame");
    }

    /** The frame painted at twice the GUI size: fills, text, texture and item outlines. */
    private static void png(GuiGraphicsExtractor g, File file) throws Exception {
        BufferedImage image = new BufferedImage(g.guiWidth() * 2, g.guiHeight() * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D p = image.createGraphics();
        p.scale(2, 2);
        p.setColor(new Color(0x3A5A2A));
        p.fillRect(0, 0, g.guiWidth(), g.guiHeight());
        p.setFont(p.getFont().deriveFont(8f));
        p.setStroke(new BasicStroke(0.5f));
        for (GuiGraphicsExtractor.Drawn d : g.drawn()) {
            p.setColor(new Color(d.color(), true));
            switch (d.kind()) {
                case "fill" -> p.fillRect(d.x(), d.y(), d.w(), d.h());
                case "text" -> p.drawString(d.text(), d.x(), d.y() + 8);
                default -> p.drawRect(d.x(), d.y(), d.w() - 1, d.h() - 1);
            }
        }
        p.dispose();
        ImageIO.write(image, "png", file);
        System.out.println("wrote " + file);
    }
}
