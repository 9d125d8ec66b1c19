// Stand-in for the loader's ModContainer: one mod found by its fabric.mod.json, with the folder or jar
// that holds it.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final ModMetadata metadata;
    private final Path root;

    ModContainer(ModMetadata metadata, Path root) {
        this.metadata = metadata;
        this.root = root;
    }

    public ModMetadata getMetadata() { return metadata; }

    public Optional<Path> findPath(String file) {
        // Built-in entries have no root, so every lookup in them is empty here; Fabric Loader's
        // minecraft entry resolves paths inside the game's own files.
        if (root == null) return Optional.empty();
        Path p = root.resolve(file.startsWith("/") ? file.substring(1) : file);
        return Files.exists(p) ? Optional.of(p) : Optional.empty();
    }

    public Optional<ModContainer> getContainingMod() { return Optional.empty(); }

    static List<ModContainer> discover() {
        List<ModContainer> out = new ArrayList<>();
        out.add(new ModContainer(ModMetadata.builtin("minecraft", "Minecraft", "26.1"), null));
        out.add(new ModContainer(ModMetadata.builtin("java", "Java", System.getProperty("java.version")), null));
        out.add(new ModContainer(ModMetadata.builtin("fabricloader", "Fabric Loader", "0.17.0"), null));
        try {
            for (URL url : Collections.list(ModContainer.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject json;
                try (InputStream in = url.openStream()) {
                    json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                out.add(new ModContainer(ModMetadata.of(json), root(url.toURI())));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the mods' fabric.mod.json", e);
        }
        return out;
    }

    private static Path root(URI uri) throws IOException {
        if (!uri.getScheme().equals("jar")) return Path.of(uri).getParent();
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath("/");
        }
    }
}
