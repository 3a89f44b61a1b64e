// Stand-in for Epic Fight: mod-bus event where mods map entity types to patch factories.
package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class EntityPatchRegistryEvent extends Event {
    private final Map<EntityType<?>, Function<Entity, Supplier<LivingEntityPatch<?>>>> typeEntry;

    public EntityPatchRegistryEvent(Map<EntityType<?>, Function<Entity, Supplier<LivingEntityPatch<?>>>> typeEntry) {
        this.typeEntry = typeEntry;
    }

    public Map<EntityType<?>, Function<Entity, Supplier<LivingEntityPatch<?>>>> getTypeEntry() {
        return typeEntry;
    }
}
