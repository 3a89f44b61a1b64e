/*
 * Registers client-side renderers, and Dist.CLIENT keeps these renderer classes from loading on a
 * dedicated server. CE5 gets both a plain renderer and a patched one. The two wither types get
 * only patched humanoid renderers here, built on the skeleton mesh instead of the biped mesh that
 * CE5 uses.
 */
package net.jh.EssenceMod.event;

import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.blood.CE5Renderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

@Mod.EventBusSubscriber(modid = "essence",bus = Mod.EventBusSubscriber.Bus.MOD,value = Dist.CLIENT)
public class ModEventClient {
    @SubscribeEvent
    public static void rendererRegister(EntityRenderersEvent.RegisterRenderers event){
        event.registerEntityRenderer(ECEntities.CE5.get(),CE5Renderer::new);
    }
    @SubscribeEvent
    public static void onPatchedRenderer(PatchedRenderersEvent.Add event){
        // Each factory reads the event's context when it is called, builds the renderer, and then
        // calls initLayerLast with the same context and type.
        event.addPatchedEntityRenderer(ECEntities.CE5.get(), (entityType) ->
                new PHumanoidRenderer(Meshes.BIPED_OLD_TEX, event.getContext(),entityType).initLayerLast(event.getContext(),entityType));
        event.addPatchedEntityRenderer(ECEntities.WITHER_SLAVE.get(), (entityType) ->
                new PHumanoidRenderer(Meshes.SKELETON, event.getContext(),entityType).initLayerLast(event.getContext(),entityType));
        event.addPatchedEntityRenderer(ECEntities.WITHER_SLAVE_KNIGHT.get(), (entityType) ->
                new PHumanoidRenderer(Meshes.SKELETON, event.getContext(),entityType).initLayerLast(event.getContext(),entityType));
    }

}
