// Stand-in for Minecraft/Forge: the base attribute sets per entity type: vanilla ones, and those put by EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.HashMap;
import java.util.Map;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20529_, Player.m_36340_().m_22265_());
    }

    /** Loader hook: posts EntityAttributeCreationEvent on the mod bus and keeps what it puts. */
    public static void postCreationEvent(IEventBus modBus) {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> put = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(put));
        SUPPLIERS.putAll(put);
    }

    /** getSupplier: null for a type with no set */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }
}
