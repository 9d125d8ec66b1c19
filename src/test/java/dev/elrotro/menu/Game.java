/*
 * Starts a new JVM on the current class path running launcher.Launcher with --gameDir. It writes
 * the script lines to the process's standard input, closes that stream, and reads everything the
 * process prints, standard error included, until the stream ends. The other helpers write or parse
 * config/elrotro.json in a game folder, and cut one frame out of the output, where each frame ends
 * at an "end frame" line.
 */
package dev.elrotro.menu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Test helper: starts the launcher of stubs/ with the mod, types a script into it and returns what it printed. */
final class Game {
    private Game() {}

    static String run(Path gameDir, String... lines) { return run(gameDir, Map.of(), lines); }

    static String run(Path gameDir, Map<String, String> env, String... lines) {
        try {
            ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path"), "launcher.Launcher", "--gameDir", gameDir.toString());
            pb.environment().putAll(env);
            // Error output is merged into the returned text, so exceptions show up where
            // DiscordTest looks for "Exception".
            pb.redirectErrorStream(true);
            Process p = pb.start();
            // Closing the stream after writing gives the child end of input once the script is
            // done.
            try (OutputStream in = p.getOutputStream()) {
                in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            }
            // Output is read to the end of the stream before waitFor, so the child cannot stall on
            // a full output pipe.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor(60, TimeUnit.SECONDS);
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes config/elrotro.json into the game folder before a run. */
    static void config(Path gameDir, String json) {
        try {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/elrotro.json"), json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A config that turns these features on. */
    static void enable(Path gameDir, String... ids) {
        // For example, ids "fps" and "cps" give
        // {"features":{"fps":{"enabled":true},"cps":{"enabled":true}}}.
        config(gameDir, "{\"features\":{\"" + String.join("\":{\"enabled\":true},\"", ids) + "\":{\"enabled\":true}}}");
    }

    /** config/elrotro.json as the mod left it. */
    static JsonObject saved(Path gameDir) {
        try {
            return JsonParser.parseString(Files.readString(gameDir.resolve("config/elrotro.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines of the last frame printed before the end of the output. */
    static String lastFrame(String out) {
        int end = out.lastIndexOf("end frame");
        // Takes the text between the last two "end frame" markers; when only one marker exists,
        // the text starts at 0.
        int start = out.lastIndexOf("end frame", end - 1);
        return out.substring(start < 0 ? 0 : start, end);
    }
}
