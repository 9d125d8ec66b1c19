// Stand-in for the game's PackRepository: no pack is selected beside the default one.
package net.minecraft.server.packs.repository;

import java.util.Collection;
import java.util.List;

public class PackRepository {
    /**
     * Always empty here, while the game's repository always lists its built-in pack among the
     * selected ones.
     */
    public Collection<Pack> getSelectedPacks() { return List.of(); }
}
