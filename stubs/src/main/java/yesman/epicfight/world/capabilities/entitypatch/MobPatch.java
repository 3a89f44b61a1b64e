// Stand-in for Epic Fight: the patch of a mob, in a faction, aiming at the mob's target.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public abstract class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    public final Factions faction;

    protected MobPatch(Factions faction) {
        this.faction = faction;
    }

    public LivingEntity getTarget() {
        return original.m_5448_();
    }
}
