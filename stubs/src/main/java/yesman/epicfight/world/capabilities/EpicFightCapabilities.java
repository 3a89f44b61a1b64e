// Stand-in for Epic Fight: the entity-patch capability and a typed lookup of an entity's patch.
package yesman.epicfight.world.capabilities;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EpicFightCapabilities {
    public static final Capability<LivingEntityPatch<?>> CAPABILITY_ENTITY = new Capability<>("epicfight:entity");

    /** The entity's patch when it is of the given class, else null (also for a null entity). */
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        Object patch = entity == null ? null : entity.getCapability(CAPABILITY_ENTITY).orElse(null);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }
}
