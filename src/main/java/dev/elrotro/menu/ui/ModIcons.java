package dev.elrotro.menu.ui;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Mod icons from each mod's {@code icon} metadata entry, registered as dynamic
 * textures on first request and cached for the session. Mods that ship no icon,
 * or whose icon fails to load, resolve to null.
 */
public final class ModIcons {
	/**
	 * Width and height are the pixel size of the loaded image.
	 */
	public record Icon(Identifier texture, int width, int height) {}

	private static final Map<String, Icon> CACHE = new HashMap<>();

	private ModIcons() {}

	public static Icon get(ModContainer mod) {
		String id = mod.getMetadata().getId();
		// Null results are cached too. containsKey, not get, tells "no icon" from "not looked up",
		// so failures are not retried.
		if (CACHE.containsKey(id)) return CACHE.get(id);
		Icon icon = null;
		try {
			// Asks the metadata for its icon entry for a 64-pixel size.
			Optional<String> iconPath = mod.getMetadata().getIconPath(64);
			if (iconPath.isPresent()) {
				Optional<Path> path = mod.findPath(iconPath.get());
				if (path.isPresent()) {
					try (InputStream in = Files.newInputStream(path.get())) {
						NativeImage image = NativeImage.read(in);
						// Characters not allowed in a texture path become '_', e.g. "my+mod" gives
						// "icon/my_mod".
						String safe = id.replaceAll("[^a-z0-9_.-]", "_");
						Identifier texture = Identifier.fromNamespaceAndPath("elrotro-menu", "icon/" + safe);
						Minecraft.getInstance().getTextureManager()
								.register(texture, new DynamicTexture(() -> "elrotro-menu icon " + id, image));
						icon = new Icon(texture, image.getWidth(), image.getHeight());
					}
				}
			}
		} catch (Exception e) {
			// A broken icon never breaks the screen.
			icon = null;
		}
		// Stored even when null, so each mod is read from disk at most once per session.
		CACHE.put(id, icon);
		return icon;
	}

	/** A stable fallback colour derived from the mod id. */
	public static int fallbackColor(String id) {
		// All colours have alpha 0xFF, so the fallback is always opaque.
		int[] palette = {0xFF3A5BA0, 0xFF3F8F6B, 0xFF8A4FB5, 0xFFB56A3F, 0xFF3F8FA8, 0xFFA84F6E, 0xFF6E7F3F};
		// floorMod keeps the index in range for negative hash codes, e.g. -3 mod 7 is 4.
		return palette[Math.floorMod(id.hashCode(), palette.length)];
	}
}
