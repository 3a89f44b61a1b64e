/*
 * Registers the setup for three custom entity types on the mod event bus: attribute sets and Epic
 * Fight patch factories. A new entity type must be added to both handlers here and to the client
 * renderer handler, or it will lack attributes, its patch or a renderer.
 */
package net.jh.EssenceMod.event;

import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.blood.CE5;
import net.jh.EssenceMod.entity.blood.CE5Patch;
import net.jh.EssenceMod.entity.withered_slave.WitherSlave;
import net.jh.EssenceMod.entity.withered_slave.WitherSlavePatch;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnight;
import net.jh.EssenceMod.entity.withered_slave_knight.withered_slave_knight.WitherSlaveKnightPatch;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.shelmarow.combat_evolution.api.event.RegisterCustomExecutionEvent;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;

@Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEvent {
    @SubscribeEvent
    public static void registerExecutionType(RegisterCustomExecutionEvent event){
    }
    @SubscribeEvent
    public static void entityAttributes(EntityAttributeCreationEvent event){
        // Each entity type is paired with the attribute builder from its own class, finished with
        // m_22265_. WitherSlaveKnight calls the same-named static m_32166_ that WitherSlave uses.
        event.put(ECEntities.CE5.get(), CE5.createAttributes().m_22265_());
        event.put(ECEntities.WITHER_SLAVE.get(), WitherSlave.m_32166_().m_22265_());
        event.put(ECEntities.WITHER_SLAVE_KNIGHT.get(), WitherSlaveKnight.m_32166_().m_22265_());

    }

    @SubscribeEvent
    public static void setPatch(EntityPatchRegistryEvent event){
        // The outer lambda ignores its entity argument and returns a constructor reference, so
        // every entity of that type gets its own new patch instance.
        event.getTypeEntry().put(ECEntities.CE5.get(),(entity -> CE5Patch::new));
        event.getTypeEntry().put(ECEntities.WITHER_SLAVE.get(),(entity -> WitherSlavePatch::new));
        event.getTypeEntry().put(ECEntities.WITHER_SLAVE_KNIGHT.get(),(entity -> WitherSlaveKnightPatch::new));
    }
}
