/*
 * Runs the launcher with XDG_RUNTIME_DIR pointed at the temporary folder, so DiscordPresence looks
 * for discord-ipc-0 there. One test serves that socket from a daemon thread using
 * DiscordClient.serve, which adds each frame it receives to a list as a line of text; the test
 * checks those lines in order. The other test runs with no socket at all and checks that the
 * output shows no error.
 */
package dev.elrotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import launcher.DiscordClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Discord status, through the stand-in Discord client on a socket in a temporary folder. */
class DiscordTest {
    @TempDir Path dir;

    private String play(String appId) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The app id is written with any surrounding spaces. The handshake assertion still expects
        // client_id=4242, so those spaces never reach the socket.
        Files.writeString(dir.resolve("config/elrotro.json"), "{\"discordAppId\":\"" + appId + "\",\"features\":{\"discord\":{\"enabled\":true}}}");
        return Game.run(dir, Map.of("XDG_RUNTIME_DIR", dir.toString()),
                "tick 20", "world", "tick 20", "join play.example.net", "tick 20", "leave",
                // The menu turns the feature off, which closes the socket.
                "world", "tap RIGHT_SHIFT", "tick", "tap ESCAPE", "click 260 5", "type discord", "click 200 60");
    }

    @Test
    void statusFollowsThePlayerAboutOnceASecond() throws Exception {
        // A copy-on-write list, because the serving thread appends while the test thread reads.
        List<String> got = new CopyOnWriteArrayList<>();
        Thread discord = new Thread(() -> {
            try { DiscordClient.serve(dir.resolve("discord-ipc-0"), got::add); } catch (Exception ignored) { }
        });
        discord.setDaemon(true);
        discord.start();
        while (!Files.exists(dir.resolve("discord-ipc-0"))) Thread.sleep(10);

        String out = play(" 4242 ");

        assertTrue(out.contains("initialized"), out);
        assertEquals("handshake v=1 client_id=4242", got.get(0));
        assertTrue(got.get(1).matches("SET_ACTIVITY pid=\\d+ details=In the menus state=Minecraft 26\\.1"), got.get(1));
        assertTrue(got.get(2).endsWith("details=Singleplayer state=Minecraft 26.1"), got.get(2));
        assertTrue(got.get(3).endsWith("details=On play.example.net state=Minecraft 26.1"), got.get(3));
        // The close frame can arrive after the game's output has ended, so the test polls for it
        // for about a second.
        for (int i = 0; i < 100 && !got.get(got.size() - 1).startsWith("close"); i++) Thread.sleep(10);
        assertEquals("close opcode=2", got.get(got.size() - 1), got.toString());
        discord.interrupt();
        discord.join(1000);
    }

    @Test
    void withNoDiscordListeningTheGameGoesOnQuietly() throws Exception {
        String out = play("4242");
        assertFalse(out.contains("error") || out.contains("Exception"), out);
    }
}
