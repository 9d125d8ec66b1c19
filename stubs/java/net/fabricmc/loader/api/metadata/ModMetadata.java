// Stand-in for the loader's ModMetadata, read from a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.fabricmc.loader.api.Version;

/**
 * The loader's ModMetadata is an interface that also reports contacts, licences and dependencies.
 * This class keeps only the id, name, type, description, version, authors and icons.
 */
public final class ModMetadata {
    private final String id, name, type, description;
    private final Version version;
    private final List<Person> authors = new ArrayList<>();
    /** Icon paths by size; a single icon is stored under size 0. */
    private final TreeMap<Integer, String> icons = new TreeMap<>();

    private ModMetadata(String id, String name, String version, String type, String description) {
        this.id = id;
        this.name = name;
        this.version = new Version(version);
        this.type = type;
        this.description = description;
    }

    public static ModMetadata builtin(String id, String name, String version) {
        return new ModMetadata(id, name, version, "builtin", "");
    }

    /**
     * Where the loader reports a metadata parse error, a missing "id" or "version" key here ends
     * in a NullPointerException instead.
     */
    public static ModMetadata of(JsonObject json) {
        String id = json.get("id").getAsString();
        ModMetadata m = new ModMetadata(id, json.has("name") ? json.get("name").getAsString() : id,
                json.get("version").getAsString(), "fabric",
                json.has("description") ? json.get("description").getAsString() : "");
        if (json.has("authors")) for (JsonElement a : json.getAsJsonArray("authors")) {
            m.authors.add(new Person(a.isJsonObject() ? a.getAsJsonObject().get("name").getAsString() : a.getAsString()));
        }
        JsonElement icon = json.get("icon");
        if (icon != null && icon.isJsonPrimitive()) m.icons.put(0, icon.getAsString());
        else if (icon != null) for (Map.Entry<String, JsonElement> e : icon.getAsJsonObject().entrySet()) {
            m.icons.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
        return m;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public Version getVersion() { return version; }
    public String getType() { return type; }
    public String getDescription() { return description; }
    public Collection<Person> getAuthors() { return authors; }

    /** The smallest icon at least {@code size} wide, else the largest there is. */
    public Optional<String> getIconPath(int size) {
        if (icons.isEmpty()) return Optional.empty();
        Map.Entry<Integer, String> e = icons.ceilingEntry(size);
        return Optional.of((e != null ? e : icons.lastEntry()).getValue());
    }
}
