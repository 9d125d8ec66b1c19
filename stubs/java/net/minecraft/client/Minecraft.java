// Stand-in for the game's Minecraft client: the window's GUI size, options, open screen and HUD, the
// world and player, the connection, the client tick (which fires the end-of-tick event) and the frame
// (the HUD elements, then the open screen over them).
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class Minecraft {
    private static Minecraft instance;

    public final int guiWidth;
    public final int guiHeight;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public LocalPlayer player;
    public Level level;
    private ClientPacketListener connection;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private final TextureManager textureManager = new TextureManager();
    private final PackRepository resourcePackRepository = new PackRepository();
    private final Deque<Long> frameTimes = new ArrayDeque<>();

    public Minecraft(int windowWidth, int windowHeight, int guiScale) {
        // Integer division rounds down here, so 1000 wide at scale 3 gives 333; the game's window
        // rounds a partial unit up, to 334.
        guiWidth = windowWidth / guiScale;
        guiHeight = windowHeight / guiScale;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    /** Frames drawn in the last second. */
    public int getFps() { return frameTimes.size(); }

    public ClientPacketListener getConnection() { return connection; }
    public ServerData getCurrentServer() { return currentServer; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public TextureManager getTextureManager() { return textureManager; }
    public PackRepository getResourcePackRepository() { return resourcePackRepository; }

    public void setScreenAndShow(Screen screen) { gui.setScreen(screen); }

    /** Into a world: a server's when {@code server} is given, else the singleplayer save {@code save}. */
    public void connect(ServerData server, int latency, String save) {
        level = new Level("overworld");
        player = new LocalPlayer("Player");
        level.addEntity(player);
        connection = new ClientPacketListener();
        connection.addPlayer(player.getUUID(), new PlayerInfo(player.getName(), latency));
        currentServer = server;
        singleplayerServer = server == null ? new IntegratedServer(Path.of("saves", save)) : null;
        gui.setScreen(null);
    }

    public void disconnectWithSavingScreen() {
        level = null;
        player = null;
        connection = null;
        currentServer = null;
        singleplayerServer = null;
        gui.setScreen(null);
    }

    public void respawn() {
        player.setHealth(player.getMaxHealth(), player.getMaxHealth());
        gui.setScreen(new LevelLoadingScreen());
    }

    public void changeDimension(String dimension) {
        level = new Level(dimension);
        level.addEntity(player);
        gui.setScreen(new LevelLoadingScreen());
    }

    /** The player attacks: the attack event first, then the hurt flash unless a listener stopped it. */
    public void attack(Entity target) {
        InteractionResult r = AttackEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, target, new EntityHitResult(target));
        if (r == InteractionResult.PASS && target instanceof LivingEntity living) living.hurtTime = 10;
    }

    public void tick() {
        if (gui.screen() != null) gui.screen().tick();
        if (level != null) {
            level.tick();
            for (Entity e : level.entitiesForRendering()) if (e instanceof LivingEntity living) living.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        // The count here is a rolling one over the last second, updated every frame; the game's
        // figure is refreshed only once a second.
        long now = System.currentTimeMillis();
        frameTimes.addLast(now);
        while (frameTimes.peekFirst() <= now - 1000) frameTimes.removeFirst();
        if (player != null) gameRenderer.getMainCamera().setup(level, player, !options.getCameraType().isFirstPerson(), false, 1f);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(guiWidth, guiHeight);
        for (HudElement element : HudElementRegistry.elements().values()) element.extractRenderState(g, DeltaTracker.ONE);
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractBackground(g, mouseX, mouseY, 1f);
            screen.extractRenderState(g, mouseX, mouseY, 1f);
        }
        return g;
    }
}
