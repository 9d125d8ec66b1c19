/*
 * Keeps one Unix socket to a local Discord client, opened only when needed, and sends the player's
 * activity through it. update calls connect when no socket is open: connect uses the first
 * discord-ipc-N socket that accepts a connection and sends the handshake. update then writes a
 * SET_ACTIVITY frame and reads one reply. write, read and fill all use the channel field, which is
 * null whenever no connection is open. Any IOException goes through close, which sets channel back
 * to null so the next update starts again from connect.
 */
package dev.elrotro.menu.discord;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * Rich presence through the Discord client's local RPC socket ({@code discord-ipc-0} to
 * {@code -9} under XDG_RUNTIME_DIR, TMPDIR or /tmp). Each frame is a little-endian int opcode
 * and int length, then UTF-8 JSON: a handshake (opcode 0), commands (opcode 1), close (opcode 2).
 * With no Discord client listening, updates are dropped quietly and the next one tries again.
 */
public final class DiscordPresence {
    /**
     * These are the opcodes that write puts in the first int of each frame.
     */
    private static final int HANDSHAKE = 0, FRAME = 1, CLOSE = 2;

    private final String appId;
    /**
     * Null until connect succeeds, and null again after close; write, read and fill use it without
     * a check, so they may only run while it is set.
     */
    private SocketChannel channel;

    public DiscordPresence(String appId) {
        this.appId = appId;
    }

    /** Shows the two lines under the game's name. */
    public void update(String details, String state) {
        try {
            if (channel == null) connect();
            // connect leaves channel null when no socket file exists or every connect attempt
            // failed, so this update is dropped.
            if (channel == null) return;
            JsonObject activity = new JsonObject();
            activity.addProperty("details", details);
            activity.addProperty("state", state);
            JsonObject args = new JsonObject();
            args.addProperty("pid", ProcessHandle.current().pid());
            args.add("activity", activity);
            JsonObject cmd = new JsonObject();
            cmd.addProperty("cmd", "SET_ACTIVITY");
            cmd.add("args", args);
            // Each command gets a fresh random nonce.
            cmd.addProperty("nonce", UUID.randomUUID().toString());
            write(FRAME, cmd);
            // The reply must be read off the socket so the next read lines up with the next frame;
            // its content is ignored.
            read();
        } catch (IOException e) {
            // The client went away: drop the socket, so the next update connects afresh.
            close();
        }
    }

    public void close() {
        if (channel == null) return;
        try {
            // The close frame is sent on a best-effort basis: a failure here is swallowed, and
            // channel is still set to null below.
            write(CLOSE, new JsonObject());
            channel.close();
        } catch (IOException ignored) {
        }
        channel = null;
    }

    private void connect() throws IOException {
        String dir = System.getenv("XDG_RUNTIME_DIR");
        if (dir == null) dir = System.getenv("TMPDIR");
        if (dir == null) dir = "/tmp";
        for (int i = 0; i < 10; i++) {
            Path socket = Path.of(dir, "discord-ipc-" + i);
            // The loop tries discord-ipc-0 to discord-ipc-9 in order. A missing file or a refused
            // connect moves on to the next number. The first socket that connects is kept even if
            // the handshake then throws; that IOException reaches update, which calls close.
            if (!Files.exists(socket)) continue;
            try {
                channel = SocketChannel.open(StandardProtocolFamily.UNIX);
                channel.connect(UnixDomainSocketAddress.of(socket));
            } catch (IOException e) {
                channel = null;
                continue;
            }
            JsonObject hello = new JsonObject();
            hello.addProperty("v", 1);
            hello.addProperty("client_id", appId);
            write(HANDSHAKE, hello);
            // The handshake reply is read and dropped before any command is sent.
            read();
            return;
        }
    }

    private void write(int opcode, JsonObject json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        // The header is 8 bytes: the opcode and the body length, each a little-endian int. For
        // example, the empty object {} from close is 2 bytes, which makes a 10-byte frame.
        ByteBuffer frame = ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(opcode).putInt(body.length).put(body).flip();
        while (frame.hasRemaining()) channel.write(frame);
    }

    /** Reads one answer frame and drops it; the client answers every frame it gets. */
    private void read() throws IOException {
        ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        fill(head);
        // The length is read from offset 4, just after the opcode, and the body buffer gets
        // exactly that size. A zero length gives an empty buffer, and fill returns at once.
        ByteBuffer body = ByteBuffer.allocate(head.getInt(4));
        fill(body);
    }

    /**
     * fill loops because one read may return fewer bytes than asked for. A result of -1 means the
     * stream has ended, and it is turned into an IOException.
     */
    private void fill(ByteBuffer buf) throws IOException {
        while (buf.hasRemaining()) if (channel.read(buf) < 0) throw new IOException("Discord closed the socket");
    }
}
