// Stand-in for Minecraft: a kind of entity: its factory and size; creates and spawns entities.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, "item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item"));
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, "lightning_bolt",
            Builder.m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt"));
    /** PLAYER (the mod uses it for a player-sized free-space check) */
    public static final EntityType<Player> f_20529_ = Registry.m_122961_(BuiltInRegistries.ENTITY_TYPE, "player",
            Builder.<Player>m_20705_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player"));

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final String name;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune, String name) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.name = name;
    }

    /** The type is raw so that an overloaded constructor reference (Foo::new) still fixes T by its return type. */
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> {
        /** create */
        T m_20721_(EntityType type, Level level);
    }

    /** create: a new entity of this type in the level (not yet added); null for types made otherwise (players) */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** spawn: creates at the block position (centred), finalizes a mob's spawn and adds it to the level */
    public T m_20592_(ServerLevel level, ItemStack stack, Player player, BlockPos pos, MobSpawnType reason, boolean alignPosition, boolean invertY) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.f_20883_ = mob.m_146908_();
            mob.m_6518_(level, level.m_6436_(pos), reason, null, null);
        }
        return level.m_7967_(entity) ? entity : null;
    }

    /** getAABB: this type's box standing at the point */
    public AABB m_20585_(double x, double y, double z) {
        float w = dimensions.f_20377_ / 2.0F;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** getDescriptionId: "entity.<namespace>.<path>" of its registry id */
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
        return id == null ? "entity.minecraft." + name : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
        return "EntityType[" + (id == null ? name : id) + "]";
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
            private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of (the category only matters to natural spawning, absent here) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** createNothing: a type whose entities are made by other means */
        public static <T extends Entity> Builder<T> m_20705_(MobCategory category) {
            return new Builder<>(null);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            fireImmune = true;
            return this;
        }

        /** noSave (nothing is saved here) */
        public Builder<T> m_20698_() {
            return this;
        }

        /** clientTrackingRange (tracking is not simulated) */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, dimensions, fireImmune, name);
        }
    }
}
