/*
 * Rescales damage a Player takes from execution-tagged hits whose attacker is one of three entity
 * types. The handler runs at EventPriority.LOWEST on the Forge bus. It returns early unless the
 * target is a Player, m_7639_ gives a non-null attacker, and the source carries
 * CEDamageTypeTags.EXECUTION or EXECUTION_FINISHED. For a matched type it scales the amount and
 * the player's armor and toughness values, passes all three to CombatRules.m_19272_, and writes
 * that result back with setAmount.
 */
package net.jh.EssenceMod.entity.stick;

import net.jh.EssenceMod.EssenceMod;
import net.jh.EssenceMod.entity.ECEntities;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.shelmarow.combat_evolution.damage_source.CEDamageTypeTags;

@Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CE6PlayerExecutionGuard {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTakeDamageFromCE(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        if (!(target instanceof Player player)) {
            return;
        }

        Entity attacker = source.m_7639_();
        if (attacker == null) {
            return;
        }

        if (!source.m_269533_(CEDamageTypeTags.EXECUTION) && !source.m_269533_(CEDamageTypeTags.EXECUTION_FINISHED)) {
            return;
        }

        // Multipliers start at 1.0 and isValidAttacker at false, so an attacker of any unlisted
        // type returns below without changing the event.
        float damageMultiplier = 1.0f;
        float armorMultiplier = 1.0f;
        float toughnessMultiplier = 1.0f;
        boolean isValidAttacker = false;

        // Types are compared by identity against the registered .get() values, so only these three
        // exact entity types are handled.
        if (attacker.m_6095_() == EssenceMod.ENLIGHTENED_ONE.get()) {
            damageMultiplier = 0.25f;
            armorMultiplier = 0.6f;
            toughnessMultiplier = 0.6f;
            isValidAttacker = true;
        } else if (attacker.m_6095_() == ECEntities.CE5.get()) {
            damageMultiplier = 0.7f;
            armorMultiplier = 0.8f;
            toughnessMultiplier = 0.8f;
            isValidAttacker = true;
        } else if (attacker.m_6095_() == ECEntities.WITHER_SLAVE_KNIGHT.get()) {
            damageMultiplier = 0.3f;
            armorMultiplier = 0.8f;
            toughnessMultiplier = 0.8f;
            isValidAttacker = true;
        }

        if (!isValidAttacker) {
            return;
        }

        // Example: 40 damage from ENLIGHTENED_ONE becomes 10. A player with 20 armor and 8 toughness is then
        // treated as having 12 armor and 4.8 toughness in CombatRules.m_19272_.
        float baseDamage = event.getAmount();
        float reducedDamage = baseDamage * damageMultiplier;

        // Armor comes from m_21230_ and toughness from the Attributes.f_22285_ value, both read
        // from the player when the event fires.
        float rawArmor = (float) player.m_21230_();
        float rawToughness = (float) player.m_21133_(Attributes.f_22285_);

        float balancedArmor = rawArmor * armorMultiplier;
        float balancedToughness = rawToughness * toughnessMultiplier;

        float finalDamageWithArmor = CombatRules.m_19272_(reducedDamage, balancedArmor, balancedToughness);

        // Because this listener runs at LOWEST priority, the amount set here replaces whatever
        // listeners that ran earlier left in the event.
        event.setAmount(finalDamageWithArmor);
    }
}
