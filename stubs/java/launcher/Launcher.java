// Stand-in for the game's mod loader: the launcher of stubs/. It finds every fabric.mod.json on the
// class path, applies their mixin configs with the real Mixin library, loads the game stand-in and the
// mods through a class loader that passes each class through Mixin's transformer, then starts the
// game stand-in (net.minecraft.client.main.Main), which calls each client entry point and reads
// commands from standard input.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) System.setProperty("fabric.gameDir", args[i + 1]);
        }
        List<String> entrypoints = new ArrayList<>();
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStream in = url.openStream()) {
                mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            // Each entry must be a string here; Fabric Loader also accepts objects naming a config
            // and an environment, and getAsString throws on those.
            if (mod.has("mixins")) for (JsonElement m : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(m.getAsString());
            JsonObject points = mod.getAsJsonObject("entrypoints");
            // Only client entry points are kept here; Fabric Loader also runs every mod's main
            // entry points before these.
            if (points != null && points.has("client")) for (JsonElement e : points.getAsJsonArray("client")) entrypoints.add(e.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.gotoDefaultPhase();
        IMixinTransformer transformer = (IMixinTransformer) MixinService.transformerFactory().createTransformer();
        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(), transformer);
        MixinService.loader = loader;
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> game = loader.loadClass("net.minecraft.client.main.Main");
        game.getMethod("run", List.class).invoke(null, entrypoints);
    }
}
