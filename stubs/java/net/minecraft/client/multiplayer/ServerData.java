// Stand-in for the game's ServerData: a server's name and address.
package net.minecraft.client.multiplayer;

public class ServerData {
    public enum Type { LAN, REALM, OTHER }

    /**
     * Only name, address and type here; the game's also keeps status, ping and player counts.
     */
    public String name;
    public String ip;
    public final Type type;

    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
        this.type = type;
    }
}
