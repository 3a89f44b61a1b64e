// Stand-in for Minecraft: an entity's synched values, defined once per accessor, then read and set.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> COUNTS = new ConcurrentHashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    /** defineId: ids follow on from the superclasses' ids */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        synchronized (COUNTS) {
            int id = COUNTS.getOrDefault(cls, -1);
            if (id < 0) {
                for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (COUNTS.containsKey(c)) {
                        id = COUNTS.get(c);
                        break;
                    }
                }
            }
            // Minecraft rejects ids above 254, but this stub has no cap.
            COUNTS.put(cls, id + 1);
            return new EntityDataAccessor<>(id + 1, serializer);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Undefined synched data " + key.id());
        return (T) values.get(key.id());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalStateException("Undefined synched data " + key.id());
        // Minecraft also marks a changed value dirty and notifies the entity, but this stub only
        // stores it.
        values.put(key.id(), value);
    }
}
