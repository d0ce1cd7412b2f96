// Stand-in for Flywheel's Instance (stubs/): one drawn copy of a model.
package dev.engine_room.flywheel.api.instance;

public interface Instance {
    void delete();
}
