// Stand-in for Minecraft: a server's registries: the built-in ones, and its own data registries (e.g. structures).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.HashMap;
import java.util.Map;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> own = new HashMap<>();

    /** registryOrThrow: a built-in registry, else this access's own one of that key, empty until filled */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> builtIn = BuiltInRegistries.get(key);
        return (Registry<E>) (builtIn != null ? builtIn : own.computeIfAbsent(key, k -> new Registry<>((ResourceKey) k, null)));
    }
}
