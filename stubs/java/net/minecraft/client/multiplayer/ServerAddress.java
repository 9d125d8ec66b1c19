// Stand-in for the game's ServerAddress: host and port parsed from "host[:port]".
package net.minecraft.client.multiplayer;

public record ServerAddress(String host, int port) {
    /**
     * A bad port throws here; the game's parse gives an invalid address instead.
     */
    public static ServerAddress parseString(String address) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? new ServerAddress(address, 25565)
                : new ServerAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }

    @Override public String toString() { return port == 25565 ? host : host + ":" + port; }
}
