// Stand-in for Forge: a named reference to a registry entry, present once the entry is registered.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Registry<?> registry;

    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.registry = BuiltInRegistries.get(registryKey);
        if (registry == null) throw new IllegalArgumentException("No registry " + registryKey.location());
    }

    /** A reference to what the host registers itself under this id (e.g. Forge's or Epic Fight's own entries). */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry.getRegistryKey());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (!registry.containsKey(id)) throw new NullPointerException("Registry Object not present: " + id);
        return (T) registry.m_7745_(id);
    }

    public ResourceLocation getId() {
        return id;
    }
}
