// Stand-in for Minecraft: one instance of damage: its type, the direct entity and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import java.util.Set;

public class DamageSource {
    private final Holder.Reference<DamageType> type;
    private final Entity directEntity, causingEntity;

    public DamageSource(Holder.Reference<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** typeHolder */
    public Holder.Reference<DamageType> m_269150_() {
        return type;
    }

    /** getEntity: the causing entity (an arrow's shooter) */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that touched (the arrow) */
    public Entity m_7640_() {
        return directEntity;
    }

    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.key() == key;
    }

    /** is(tag): the tag's contents are in DamageTypes.TAGS */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return DamageTypes.TAGS.getOrDefault(tag, Set.of()).contains(type.key());
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.value().msgId() + ")";
    }
}
