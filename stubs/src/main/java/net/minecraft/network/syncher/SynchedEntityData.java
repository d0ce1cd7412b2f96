// Stand-in for Minecraft's SynchedEntityData (stubs/): the entity's synced values by id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Object[] values;

    private SynchedEntityData(Object[] values) { this.values = values; }

    /** Ids continue after the ids of the superclasses, as in the game. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, -1);
        if (id < 0) {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass())
                if (NEXT_ID.containsKey(c)) { id = NEXT_ID.get(c); break; }
        }
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values[key.id()]; }
    /**
     * Only stores the value; the game's set also marks it dirty and calls the entity's
     * onSyncedDataUpdated when the value changes.
     */
    public <T> void set(EntityDataAccessor<T> key, T value) { values[key.id()] = value; }

    public static class Builder {
        /**
         * Fixed at 64 slots, so a larger id fails here.
         */
        private final Object[] values = new Object[64];

        public Builder(Object entity) {}

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values[key.id()] = value;
            return this;
        }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
