/*
 * Registers the obsidian projectile entity type in a deferred register under the essence
 * namespace. The builder supplier runs only when the register fires, not when this class loads.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.entity.abilities.Obsidian.ObsidianProjectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {
    /**
     * Deferred register bound to the entity-type registry with namespace essence. Entries in it
     * exist only after it is attached to the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "essence");

    /**
     * The builder is given ObsidianProjectile::new as its factory and the MISC category, and is
     * built with the same id it is registered under.
     */
    public static final RegistryObject<EntityType<ObsidianProjectile>> OBSIDIAN_PROJECTILE =
            ENTITIES.register("obsidian_projectile", () ->
                    EntityType.Builder.<ObsidianProjectile>m_20704_(ObsidianProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F)
                            .m_20702_(4)
                            .m_20717_(20)
                            .m_20712_("obsidian_projectile")
            );
}
