// Stand-in for Minecraft: a level's saved data by name, made or loaded on first use and kept.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    /** Saved tags a test may put, read by the load function on first use of the name. */
    public final Map<String, CompoundTag> stored = new HashMap<>();

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> stored.containsKey(n) ? load.apply(stored.get(n)) : create.get());
    }
}
