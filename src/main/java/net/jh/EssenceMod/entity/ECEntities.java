/*
 * Collects the mod's entity types in one deferred register under the essence namespace, so each
 * type is built from its supplier when the register runs rather than when the class loads. Each
 * entry pairs a registry path with a builder that holds the constructor reference, the mob
 * category and a size pair, and the string passed to the final build call repeats the path. Mobs
 * use MONSTER, while ability and marker entities use MISC. Other code reaches each type through
 * the public RegistryObject fields, which resolve only after registration has run.
 */
package net.jh.EssenceMod.entity;

import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeEntity;
import net.jh.EssenceMod.entity.abilities.Wslash.WitherSlashProjectile;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.jh.EssenceMod.entity.blood.CE5;
import net.jh.EssenceMod.entity.tombstone.TombStoneEntity;
import net.jh.EssenceMod.entity.withered_slave.WitherSlave;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnight;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Projectile entries call m_20698_, while the blood mob and the rising spike call m_20719_. The
 * tombstone sets only a short m_20702_ value of 10 and no Forge tracking range.
 */
public class ECEntities {
    /**
     * This namespace joins each path to form the full id, for example essence:blood.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "essence");

    /**
     * The field shares its name with the CE5 class, but in type positions and in CE5::new the name
     * still refers to the class.
     */
    public static final RegistryObject<EntityType<CE5>> CE5 =
            ENTITY_TYPES.register("blood",
                    () -> EntityType.Builder.m_20704_(CE5::new, MobCategory.MONSTER)
                            .m_20699_(1.4f, 2.7f)
                            .m_20702_(64)
                            .setTrackingRange(64)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_("blood"));

    /**
     * Both withered slave types set only their size and category, so tracking and update settings
     * stay at the builder defaults.
     */
    public static final RegistryObject<EntityType<WitherSlave>> WITHER_SLAVE =
            ENTITY_TYPES.register("withered_slave",
                    () -> EntityType.Builder.m_20704_(WitherSlave::new, MobCategory.MONSTER)
                            .m_20699_(0.7f, 2.4f)
                            .m_20712_("withered_slave"));

    public static final RegistryObject<EntityType<WitherSlaveKnight>> WITHER_SLAVE_KNIGHT =
            ENTITY_TYPES.register("withered_slave_knight",
                    () -> EntityType.Builder.m_20704_(WitherSlaveKnight::new, MobCategory.MONSTER)
                            .m_20699_(1.2f, 2.6f)
                            .m_20712_("withered_slave_knight"));

    // Rising spike (MISC category)
    public static final RegistryObject<EntityType<RisingSpikeEntity>> RISING_SPIKE =
            ENTITY_TYPES.register("rising_spike",
                    () -> EntityType.Builder.m_20704_(RisingSpikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(64)
                            .setTrackingRange(64)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_("rising_spike"));

    // TombStone entity
    public static final RegistryObject<EntityType<TombStoneEntity>> TOMBSTONE =
            ENTITY_TYPES.register("tombstone",
                    () -> EntityType.Builder.m_20704_(TombStoneEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f)
                            .m_20702_(10)
                            .m_20712_("tombstone"));

    // Smoke Homing Projectile
    public static final RegistryObject<EntityType<SmokeHomingProjectile>> SMOKE_HOMING_PROJECTILE =
            ENTITY_TYPES.register("smoke_homing_projectile",
                    () -> EntityType.Builder.m_20704_(SmokeHomingProjectile::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(64)
                            .setTrackingRange(64)
                            .m_20717_(1)
                            .m_20698_()
                            .m_20712_("smoke_homing_projectile"));

    // Wither Slash Projectile
    public static final RegistryObject<EntityType<WitherSlashProjectile>> WITHER_SLASH_PROJECTILE =
            ENTITY_TYPES.register("wither_slash",
                    () -> EntityType.Builder.m_20704_(WitherSlashProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5f, 2.2f)
                            .m_20702_(64)
                            .setTrackingRange(64)
                            .m_20717_(1)
                            .m_20698_()
                            .m_20712_("wither_slash"));
}
