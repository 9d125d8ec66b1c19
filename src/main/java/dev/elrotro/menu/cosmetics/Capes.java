/*
 * Loads the cape catalogue once from a JSON resource bundled with the mod, keeps it in a static
 * list, and turns each cape into texture identifiers. The worn cape is the id stored in
 * ElrotroConfig, looked up in that catalogue. Animated capes pick their frame from the wall clock,
 * so texture and previewTexture return a different identifier as time passes. select writes the id
 * back and saves it.
 */
package dev.elrotro.menu.cosmetics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dev.elrotro.menu.ElrotroConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.slf4j.LoggerFactory;

/**
 * Personal capes, read from {@code capes.json}. A static cape's texture lives at
 * {@code textures/capes/<id>.png}; an animated cape has one texture per frame, numbered
 * {@code <id>/00.png … <id>/NN.png}.
 */
public final class Capes {
	/**
	 * One cape from {@code capes.json}. Per-cape {@code sheetW}/{@code sheetH} let
	 * different capes use different resolutions.
	 */
	public record Cape(
		String id, String name, String description,
		boolean animated, int frames, int sheetW, int sheetH, int frameMs) {
		/** Always returns a non-blank line so every card can show one. */
		public String description() {
			// A blank or missing description falls back to a generated line, e.g. an animated cape
			// with frames 12 gives "12-frame animation".
			if (description != null && !description.isBlank()) return description;
			return animated ? frames + "-frame animation" : "Custom cape";
		}
		/** Pixel scale of this sheet vs. the 64-wide vanilla entity layout. */
		public int scale() { return Math.max(1, sheetW / 64); }
		/** Texture height in texels. */
		public int textureHeight() { return sheetH; }
		/** The previewed face {@code {u, v, w, h}} in sheet texels. */
		public int[] faceRect() {
			// Same scale as scale(): a 128-wide sheet gives s=2 and the rect {2, 2, 20, 32}, while
			// any sheet narrower than 128 uses s=1.
			int s = Math.max(1, sheetW / 64);
			return new int[]{s, s, 10 * s, 16 * s};
		}
		public int frameNow() {
			if (!animated || frames <= 1) return 0;
			// The frame comes from wall-clock time, so every caller sees the same frame at once;
			// frameMs is floored at 20. With frameMs 100 and frames 8, a full cycle takes 800 ms
			// through frames 0..7.
			return (int) ((System.currentTimeMillis() / Math.max(20, frameMs)) % frames);
		}
	}

	/** Cached catalogue, loaded on first use. */

	private static List<Cape> all;

	private Capes() {}

	public static List<Cape> all() {
		// The first call loads the list and later calls reuse it. A failed load caches the empty
		// list, so the resource is never retried.
		if (all == null) all = load();
		return all;
	}

	private static List<Cape> load() {
		// Any exception while opening or parsing, including malformed JSON, is logged and yields
		// an empty catalogue instead of propagating.
		try (InputStream in = Capes.class.getResourceAsStream("/assets/elrotro-menu/capes.json")) {
			if (in != null) {
				List<Cape> read = new Gson().fromJson(
					new InputStreamReader(in, StandardCharsets.UTF_8),
					new TypeToken<List<Cape>>() {}.getType());
				// A null result, such as from empty input, also falls through to the empty list. A
				// parsed list is wrapped read-only.
				if (read != null) return Collections.unmodifiableList(read);
			}
		} catch (Exception e) {
			LoggerFactory.getLogger("elrotro-menu").warn("capes.json unreadable: {}", e.toString());
		}
		return List.of();
	}

	/** The cape worn right now, or {@code null} if none is selected. */
	public static Cape selected() {
		String id = ElrotroConfig.capeId();
		if (id == null || id.isBlank()) return null;
		// Linear scan in catalogue order, so with duplicate ids the first entry wins.
		for (Cape c : all()) if (c.id().equals(id)) return c;
		return null; // a saved id with no matching cape ⇒ treat as none
	}

	/** The live, animated texture for the worn cape, or {@code null} when none is worn. */
	public static Identifier selectedTexture() {
		Cape c = selected();
		return c == null ? null : texture(c);
	}

	/** The live texture id for a given cape (frame-aware when animated). */
	public static Identifier texture(Cape cape) {
		// Frame numbers are zero-padded to two digits, so frame 3 of cape "x" maps to capes/x/03.
		String path = cape.animated()
			? "capes/" + cape.id() + "/" + String.format("%02d", cape.frameNow())
			: "capes/" + cape.id();
		return Identifier.fromNamespaceAndPath("elrotro-menu", path);
	}

	/**
	 * The cape's preview texture at {@code textures/capes/<id>.png}. An animated cape
	 * resolves to its current frame.
	 */
	public static Identifier previewTexture(Cape cape) {
		String path = cape.animated()
			? "textures/capes/" + cape.id() + "/" + String.format("%02d", cape.frameNow()) + ".png"
			: "textures/capes/" + cape.id() + ".png";
		return Identifier.fromNamespaceAndPath("elrotro-menu", path);
	}

	/**
	 * The id is not checked against the catalogue. An unknown id is still saved, and selected()
	 * then reports null.
	 */
	public static void select(String id) { ElrotroConfig.setCapeId(id); ElrotroConfig.save(); }

	/** A mutable copy of the catalogue, in catalogue order. */
	public static List<Cape> listForDisplay() {
		return new ArrayList<>(all());
	}
}
