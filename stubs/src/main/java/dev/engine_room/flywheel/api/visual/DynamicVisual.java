// Stand-in for Flywheel's DynamicVisual (stubs/): a visual updated every frame.
package dev.engine_room.flywheel.api.visual;

public interface DynamicVisual {
    record Context(float partialTick) {}
}
