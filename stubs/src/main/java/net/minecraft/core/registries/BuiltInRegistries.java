// Stand-in for Minecraft: the game's registries, made in the order the loader posts their RegisterEvent (blocks before items).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    public static final Registry<SoundEvent> SOUND_EVENT = make(key("sound_event"), null);
    public static final Registry<MobEffect> MOB_EFFECT = make(key("mob_effect"), null);
    public static final Registry<Block> BLOCK = make(key("block"), "air");
    /**
     * Minecraft's entity type registry defaults to pig, but this stub gives it no default.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = make(key("entity_type"), null);
    /** ITEM */
    public static final Registry<Item> f_257033_ = make(Registries.f_256913_, "air");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(key("particle_type"), null);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(key("block_entity_type"), null);
    public static final Registry<Attribute> ATTRIBUTE = make(key("attribute"), null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.f_279569_, null);

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }

    private static <T> Registry<T> make(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> registry = new Registry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.put(key, registry);
        return registry;
    }

    /** Every built-in registry, in creation order. */
    public static Collection<Registry<?>> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }

    /** The built-in registry of that key, or null. */
    public static Registry<?> get(ResourceKey<?> key) {
        return ALL.get(key);
    }
}
