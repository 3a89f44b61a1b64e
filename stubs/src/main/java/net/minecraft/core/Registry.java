// Stand-in for Minecraft: a registry, a two-way store id <-> object; a defaulted one answers unknown ids with its default.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class Registry<T> implements IForgeRegistry<T>, Iterable<T> {
    private final ResourceKey<Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = (ResourceKey<Registry<T>>) key;
        this.defaultId = defaultId;
    }

    /** register: puts the value under the id ("namespace:path", minecraft when none) and returns it */
    public static <T> T m_122961_(Registry<? super T> registry, String id, T value) {
        return registry.register(new ResourceLocation(id), value);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        if (ids.containsKey(value)) throw new IllegalStateException(value + " is already registered as " + ids.get(value));
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** get: the value under the id; the default value (or null) for unknown ids */
    public T m_7745_(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** getKey: the id of a registered value, else null */
    public ResourceLocation m_7981_(T value) {
        return ids.get(value);
    }

    /** getResourceKey */
    public Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(ids.get(value)).map(id -> ResourceKey.m_135785_(key, id));
    }

    /** getHolderOrThrow */
    public Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        T value = byId.get(entry.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        return new Holder.Reference<>(entry, value);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    @Override
    public ResourceKey<Registry<T>> getRegistryKey() {
        return key;
    }

    @Override
    public T getValue(ResourceLocation id) {
        return m_7745_(id);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return m_7981_(value);
    }
}
