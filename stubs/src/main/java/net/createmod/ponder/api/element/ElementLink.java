// Stand-in for Ponder's ElementLink (stubs/): a handle on an element of the scene.
package net.createmod.ponder.api.element;

public record ElementLink<T>(int id, T element) {}
