// Stand-in for Minecraft's PreparableReloadListener (stubs/): the host reloads each listener in turn.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
