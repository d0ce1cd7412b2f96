// Stand-in for Minecraft's Resource (stubs/).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public record Resource(URL url) {
    public InputStream open() throws IOException { return url.openStream(); }
}
