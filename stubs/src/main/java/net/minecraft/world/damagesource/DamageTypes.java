// Stand-in for Minecraft: the damage type keys used here, and which types each damage type tag holds.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DamageTypes {
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> GENERIC = key("generic"), MAGIC = key("magic"), MOB_ATTACK = key("mob_attack"),
            THROWN = key("thrown"), EXPLOSION = key("explosion"), PLAYER_EXPLOSION = key("player_explosion"), FALL = key("fall"),
            ON_FIRE = key("on_fire"), LIGHTNING_BOLT = key("lightning_bolt");
    /** IN_WALL: suffocation inside a block */
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.m_203882_(REGISTRY, new ResourceLocation("bypasses_armor"));
    /** Tag contents: a tag holds the types listed here (others may add theirs). */
    public static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> TAGS = new HashMap<>();

    static {
        TAGS.put(BYPASSES_ARMOR, new HashSet<>(Set.of(f_268612_, FALL, ON_FIRE, MAGIC, GENERIC)));
    }

    private static ResourceKey<DamageType> key(String id) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
    }
}
