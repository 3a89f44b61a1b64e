/*
 * When a player under the SMOKE_BREATH effect damages a living entity, this launches homing smoke
 * projectiles at the target using the fixed settings below. The class has no subscriber annotation
 * and uses an instance method, so the handler runs only if an instance of it is registered on an
 * event bus.
 */
package net.jh.EssenceMod.event;

import net.jh.EssenceMod.effects.ECEffects;
import net.jh.EssenceMod.entity.abilities.smokepro.SmokeHomingProjectile;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SmokeBreatheEvents {

    /**
     * These values are passed by position to SmokeHomingProjectile.smokeBreathe, so their order in
     * the call must match that method's parameter list.
     */
    private static final double RISE_HEIGHT = 1.5;
    private static final double SPREAD = 2.3;
    private static final int COUNT = 1;
    private static final double SPEED = 0.7;
    private static final int INTERVAL_TICKS = 1;
    private static final float DAMAGE = 10;
    private static final int HOMING_DURATION = 40;
    private static final double HOMING_TURN_STRENGTH = 0.4;
    private static final int ATTACK_TYPE_ID = 1;

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();

        if (target.m_9236_().f_46443_) return;
        // Hits whose amount is zero or below spawn nothing.
        if (event.getAmount() <= 0.0f) return;

        DamageSource source = event.getSource();

        // Damage dealt by the smoke projectiles themselves must not spawn more of them
        Entity directEntity = source.m_7640_();
        if (directEntity instanceof SmokeHomingProjectile) return;

        // Only a Player as the causing entity qualifies. A non-player attacker, or no causing
        // entity at all, fails the instanceof check and ends here.
        if (!(source.m_7639_() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        if (!player.m_21023_(ECEffects.SMOKE_BREATH.get())) return;

        SmokeHomingProjectile.smokeBreathe(
                player, target,
                RISE_HEIGHT, SPREAD, COUNT, SPEED,
                INTERVAL_TICKS, DAMAGE,
                HOMING_DURATION, HOMING_TURN_STRENGTH,
                ATTACK_TYPE_ID
        );
    }
}
