// Stand-in for Flywheel's AbstractInstance (stubs/): light, change and deletion state, kept readable.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;

public abstract class AbstractInstance implements Instance {
    public int light;
    public boolean changed, deleted;

    public AbstractInstance light(int light) {
        this.light = light;
        return this;
    }

    public void setChanged() { changed = true; }
    @Override public void delete() { deleted = true; }
}
