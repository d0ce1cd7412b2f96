// Stand-in for Minecraft's EntityDataSerializer (stubs/).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
