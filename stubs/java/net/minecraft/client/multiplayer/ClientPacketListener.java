// Stand-in for the game's connection to a server (or the integrated one): the player list.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    public PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }

    public Collection<PlayerInfo> getOnlinePlayers() { return players.values(); }

    /**
     * The game has no such method; its entries come from player-info packets.
     */
    public void addPlayer(UUID id, PlayerInfo info) { players.put(id, info); }
}
