// Stand-in for Minecraft: makes the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each call builds a fresh holder and type instead of looking one up in a registry.
     */
    private DamageSource of(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(new Holder.Reference<>(key, new DamageType(key.location().m_135815_())), direct, causing);
    }

    /** generic */
    public DamageSource m_269264_() {
        return of(DamageTypes.GENERIC, null, null);
    }

    /** magic */
    public DamageSource m_269425_() {
        return of(DamageTypes.MAGIC, null, null);
    }

    /** inWall */
    public DamageSource m_269318_() {
        return of(DamageTypes.f_268612_, null, null);
    }

    /** fall */
    public DamageSource m_268989_() {
        return of(DamageTypes.FALL, null, null);
    }

    /** onFire */
    public DamageSource m_269387_() {
        return of(DamageTypes.ON_FIRE, null, null);
    }

    /** lightningBolt */
    public DamageSource m_269548_() {
        return of(DamageTypes.LIGHTNING_BOLT, null, null);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return of(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /** thrown: a projectile and its owner */
    public DamageSource m_269390_(Entity projectile, Entity owner) {
        return of(DamageTypes.THROWN, projectile, owner);
    }

    /** explosion(source, attacker) */
    public DamageSource m_269036_(Entity source, Entity attacker) {
        // Minecraft picks PLAYER_EXPLOSION whenever both entities are non-null, not only for a
        // player attacker.
        return of(attacker instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, attacker);
    }
}
