// Stand-in for Minecraft's ResourceManager (stubs/): the data/ or assets/ folders of every classpath root.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public static final ResourceManager SERVER = new ResourceManager("data");
    public static final ResourceManager CLIENT = new ResourceManager("assets");
    /** The game's and Create's own files can't be had here: their loaders take what these namespaces name as it is. */
    public static final Set<String> UNREAD = Set.of("minecraft", "create");
    private final String type;

    private ResourceManager(String type) { this.type = type; }

    /**
     * Files under type/namespace/folder/, keyed namespace:folder/relative-path. The mod's own root (the one
     * holding META-INF/neoforge.mods.toml) is read first, so other roots override it.
     */
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            for (URL root : roots()) {
                for (String entry : entries(root)) {
                    String[] parts = entry.split("/", 2);
                    if (parts.length < 2 || !parts[1].startsWith(folder + "/")) continue;
                    ResourceLocation id = ResourceLocation.tryParse(parts[0] + ":" + parts[1]);
                    if (id != null && filter.test(id)) found.put(id, new Resource(new URL(root, entry)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** The file type/namespace/path, from the last root holding it, as listResources would find it. */
    public Optional<Resource> getResource(ResourceLocation id) {
        Resource found = null;
        try {
            for (URL root : roots()) {
                URL url = new URL(root, id.getNamespace() + "/" + id.getPath());
                try (var in = url.openStream()) {
                    found = new Resource(url);
                } catch (IOException e) {
                    // not in this root
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Optional.ofNullable(found);
    }

    private List<URL> roots() throws IOException {
        List<URL> roots = new ArrayList<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources(type)))
            roots.add(url.toString().endsWith("/") ? url : new URL(url + "/"));
        roots.sort((a, b) -> Boolean.compare(!isModRoot(a), !isModRoot(b)));
        return roots;
    }

    private boolean isModRoot(URL root) {
        try (var in = new URL(root, "../META-INF/neoforge.mods.toml").openStream()) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    /** Relative paths of the files below a root folder, in a directory or a jar. */
    private List<String> entries(URL root) throws IOException {
        List<String> out = new ArrayList<>();
        if (root.getProtocol().equals("jar")) {
            JarURLConnection c = (JarURLConnection) root.openConnection();
            String prefix = c.getEntryName().replaceAll("/$", "") + "/";
            for (Enumeration<JarEntry> e = c.getJarFile().entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                if (name.startsWith(prefix) && !name.endsWith("/")) out.add(name.substring(prefix.length()));
            }
        } else {
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (Exception e) {
                return out;
            }
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(p -> out.add(dir.relativize(p).toString().replace('\\', '/')));
            }
        }
        return out;
    }
}
