// Stand-in for Flywheel's Model (stubs/): here only its name.
package dev.engine_room.flywheel.api.model;

@FunctionalInterface
public interface Model {
    String name();
}
