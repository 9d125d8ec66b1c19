// Stand-in for the loader API's key mapping helper: adds a mod's mapping to the game's key list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) mc.options.keyMappings.add(mapping);
        return mapping;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping mapping) { return mapping.boundKey(); }
}
