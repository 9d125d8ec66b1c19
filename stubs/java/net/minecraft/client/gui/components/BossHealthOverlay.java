// Stand-in for the game's BossHealthOverlay: the boss bars of the fights under way.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay {
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    /**
     * Takes the bar itself here; the game's update reads a boss-event packet.
     */
    public void update(LerpingBossEvent event) { events.put(event.getId(), event); }

    public void reset() { events.clear(); }
}
