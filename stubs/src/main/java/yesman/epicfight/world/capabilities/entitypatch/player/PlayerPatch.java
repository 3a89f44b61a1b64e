// Stand-in for Epic Fight: a player's patch: stamina that regenerates after a wait, and skill slots.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final SkillContainer[] skills = new SkillContainer[SkillSlots.values().length];
    public float stamina;
    private int staminaRegenAwaitTicks;

    public PlayerPatch() {
        for (int i = 0; i < skills.length; i++) skills[i] = new SkillContainer();
    }

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        stamina = getMaxStamina();
    }

    public SkillContainer getSkill(int slot) {
        return skills[slot];
    }

    public int getStaminaRegenAwaitTicks() {
        return staminaRegenAwaitTicks;
    }

    public void setStaminaRegenAwaitTicks(int ticks) {
        staminaRegenAwaitTicks = ticks;
    }

    public float getMaxStamina() {
        return (float) EpicFightAttributes.valueOf(original, EpicFightAttributes.MAX_STAMINA.get(), 15.0);
    }

    /** Once the wait is over, stamina rises by STAMINA_REGEN x max / 100 per tick up to the max. */
    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
        float max = getMaxStamina();
        if (staminaRegenAwaitTicks > 0) staminaRegenAwaitTicks--;
        else stamina = Math.min(max, stamina + (float) EpicFightAttributes.valueOf(original, EpicFightAttributes.STAMINA_REGEN.get(), 1.0) * max / 100.0F);
    }
}
