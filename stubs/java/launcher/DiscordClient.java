// Stand-in for the Discord client's local RPC endpoint: listens on discord-ipc-0 (under XDG_RUNTIME_DIR,
// TMPDIR or /tmp, or at the path given), answers the handshake and every command, and prints each frame
// it gets: the handshake's client id, each activity, and the close.
package launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

public final class DiscordClient {
    private DiscordClient() {}

    public static void main(String[] args) throws IOException {
        String dir = System.getenv("XDG_RUNTIME_DIR");
        if (dir == null) dir = System.getenv("TMPDIR");
        if (dir == null) dir = "/tmp";
        Path socket = args.length > 0 ? Path.of(args[0]) : Path.of(dir, "discord-ipc-0");
        System.out.println("listening on " + socket);
        serve(socket, System.out::println);
    }

    /** Serves one client after another until the thread is interrupted or the socket fails. */
    public static void serve(Path socket, Consumer<String> out) throws IOException {
        Files.deleteIfExists(socket);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(socket));
            while (!Thread.currentThread().isInterrupted()) {
                try (SocketChannel client = server.accept()) {
                    while (talk(client, out)) { }
                } catch (IOException e) {
                    out.accept("dropped " + e.getMessage());
                }
            }
        } finally {
            Files.deleteIfExists(socket);
        }
    }

    /** Reads one frame and answers it; false once the client closes. */
    private static boolean talk(SocketChannel client, Consumer<String> out) throws IOException {
        ByteBuffer head = read(client, 8);
        if (head == null) return false;
        int opcode = head.getInt(0);
        ByteBuffer body = read(client, head.getInt(4));
        JsonObject json = JsonParser.parseString(StandardCharsets.UTF_8.decode(body).toString()).getAsJsonObject();
        JsonObject answer = new JsonObject();
        switch (opcode) {
            case 0 -> {
                out.accept("handshake v=" + json.get("v") + " client_id=" + json.get("client_id").getAsString());
                // The READY reply carries no data object, unlike Discord's, which sends config and
                // user details.
                answer.addProperty("cmd", "DISPATCH");
                answer.addProperty("evt", "READY");
            }
            case 1 -> {
                JsonObject args = json.getAsJsonObject("args");
                JsonObject activity = args.getAsJsonObject("activity");
                out.accept(json.get("cmd").getAsString() + " pid=" + args.get("pid") + " details=" + activity.get("details").getAsString()
                        + " state=" + activity.get("state").getAsString());
                answer.add("cmd", json.get("cmd"));
                answer.add("nonce", json.get("nonce"));
            }
            // Every opcode other than 0 and 1 ends the session here, a ping (3) included, whereas
            // Discord answers a ping with a pong (4).
            default -> {
                out.accept("close opcode=" + opcode);
                return false;
            }
        }
        byte[] b = answer.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(8 + b.length).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(b.length).put(b).flip();
        while (frame.hasRemaining()) client.write(frame);
        return true;
    }

    private static ByteBuffer read(SocketChannel client, int n) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) if (client.read(buf) < 0) return null;
        return buf.flip();
    }
}
