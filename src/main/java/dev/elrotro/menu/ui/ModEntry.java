package dev.elrotro.menu.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;

/**
 * One installed mod as shown in the Mods screen, built from the loader's own
 * metadata.
 */
public final class ModEntry {
	/**
	 * categorize never returns ALL.
	 */
	public enum Category {
		ALL("All"), OPTIMIZATION("Optimization"), PVP("PvP"), QOL("Quality of life"),
		VISUAL("Visual"), LIBRARY("Libraries");
		public final String label;
		Category(String label) { this.label = label; }
	}

	public final ModContainer container;
	public final String id;
	public final String name;
	public final String version;
	public final String author;
	public final String description;
	public final Category category;

	private ModEntry(ModContainer container) {
		ModMetadata meta = container.getMetadata();
		this.container = container;
		this.id = meta.getId();
		this.name = meta.getName();
		// Build metadata after '+' is dropped, e.g. "1.2.3+mc1.21" shows as "1.2.3".
		this.version = trimVersion(meta.getVersion().getFriendlyString());
		// Only the first author is kept. None gives an empty string, so matches never sees null.
		this.author = meta.getAuthors().stream().map(Person::getName).findFirst().orElse("");
		// Newlines become spaces so the description stays on one line.
		this.description = meta.getDescription() == null
				? "" : meta.getDescription().replace('\n', ' ').trim();
		this.category = categorize(id, name);
	}

	/** Every mod the loader reports, minus built-ins and nested jars. */
	public static List<ModEntry> load() {
		List<ModEntry> result = new ArrayList<>();
		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
			ModMetadata meta = mod.getMetadata();
			String id = meta.getId();
			// The game, the Java runtime and the loader are reported as mods but are not listed.
			if (id.equals("minecraft") || id.equals("java") || id.equals("fabricloader")) continue;
			// Jars nested inside another mod.
			if (mod.getContainingMod().isPresent()) continue;
			// Built-in providers.
			if ("builtin".equals(meta.getType())) continue;
			result.add(new ModEntry(mod));
		}
		// Libraries last, this mod first among its group; everything else alphabetical.
		result.sort(Comparator
				.comparing((ModEntry m) -> m.category == Category.LIBRARY)
				.thenComparing(m -> !m.id.equals("elrotro-menu"))
				.thenComparing(m -> m.name.toLowerCase(Locale.ROOT)));
		// The sort relies on false ordering before true. categorize always puts elrotro-menu in
		// QOL, so it leads the whole list.
		return result;
	}

	/**
	 * An empty query matches everything. Name and author are compared case-insensitively, the id
	 * as is against the lowercased query.
	 */
	public boolean matches(String query) {
		if (query.isEmpty()) return true;
		String q = query.toLowerCase(Locale.ROOT);
		return name.toLowerCase(Locale.ROOT).contains(q)
				|| id.contains(q)
				|| author.toLowerCase(Locale.ROOT).contains(q);
	}

	private static String trimVersion(String version) {
		int plus = version.indexOf('+');
		// plus > 0 means a string starting with '+' is kept whole.
		return plus > 0 ? version.substring(0, plus) : version;
	}

	/**
	 * Sorts by the strongest signal available: our own id, then library-like
	 * names, then a keyword table over id and name. Heuristic, and meant to be
	 * approximate.
	 */
	private static Category categorize(String id, String name) {
		// Id and name are joined with a space so " api" can match a word in the name. The first
		// table that matches wins, e.g. "particles" hits "particul" and is OPTIMIZATION before the
		// VISUAL check runs.
		String k = (id + " " + name).toLowerCase(Locale.ROOT);
		// Checked before the tables because "sprint" would otherwise put this mod in PvP.
		if (id.equals("elrotro-menu")) return Category.QOL;
		if (has(k, "fabric-api", "fabric_api", "cloth", "yacl", "config lib", "configlib",
				"kotlin", "placeholder", "ukulib", "architectury", "-api", " api", "library",
				"libgui", "owo-lib", "midnightlib", "collective", "mixinsquared", "conditional-mixin"))
			return Category.LIBRARY;
		if (has(k, "sodium", "lithium", "ferrite", "immediately", "culling", "krypton",
				"dynamic_fps", "dynamic fps", "modernfix", "memory", "vulkan", "c2me",
				"noisium", "particul", "starlight", "indium", "fastload"))
			return Category.OPTIMIZATION;
		if (has(k, "zoom", "crosshair", "sprint", "cps", "armor", "armour", "freelook",
				"keystroke", "fps", "ping", "hud", "combat", "reach display", "hit", "toggle"))
			return Category.PVP;
		if (has(k, "iris", "shader", "dynamic light", "dynamiclights", "continuity", "texture",
				"animation", "particle", "sky", "cloud", "capes", "cosmetic", "skin", "blur"))
			return Category.VISUAL;
		return Category.QOL;
	}

	/**
	 * Plain substring match, so short needles like "hit" or "fps" also match inside longer words.
	 */
	private static boolean has(String haystack, String... needles) {
		for (String n : needles) {
			if (haystack.contains(n)) return true;
		}
		return false;
	}
}
