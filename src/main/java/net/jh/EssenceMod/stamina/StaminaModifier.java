/*
 * Caps a player's stamina regeneration wait at one tick while the dodge skill is active, checking
 * on every living-entity tick delivered through the Forge event bus. The handler keeps only
 * players, looks up their Epic Fight entity capability, and reads the dodge slot's skill container
 * before lowering the wait.
 */
package net.jh.EssenceMod.stamina;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mod.EventBusSubscriber(modid = "essence")
public class StaminaModifier {

    @SubscribeEvent
    public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
        // Non-players return at once, as do players for whom m_9236_().m_5776_() is true.
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return;
        player.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY).ifPresent(entitypatch -> {
            if (entitypatch instanceof PlayerPatch<?> playerPatch) {
                int currentAwaitTicks = playerPatch.getStaminaRegenAwaitTicks();
                SkillContainer dodgeContainer = playerPatch.getSkill(SkillSlots.DODGE.universalOrdinal());
                // The null checks keep an empty dodge slot, or a container holding no skill, from
                // counting as active.
                boolean isDodgeActive =
                        dodgeContainer != null && dodgeContainer.getSkill() != null && dodgeContainer.isActivated();

                if (isDodgeActive) {
                    // The wait is only ever lowered: a value of 30 becomes 1, while 0 and 1 are
                    // left as they are.
                    if (currentAwaitTicks > 1) {
                        playerPatch.setStaminaRegenAwaitTicks(1);
                    }
                }
            }
        });
    }
}
