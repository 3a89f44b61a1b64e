/*
 * Registers client-side model layers and renderers for the essence mod on the mod event bus, and
 * only on the client dist. Forge calls every @SubscribeEvent method whose parameter matches the
 * firing event. Two methods here take RegisterLayerDefinitions and two take RegisterRenderers, so
 * all four run and the split only groups them. Each layer definition is stored under the
 * LAYER_LOCATION that a renderer later bakes with m_174023_, as RisingSpikeRenderer does for
 * RisingSpikeModel.
 */
package net.jh.EssenceMod.client;

import net.jh.EssenceMod.block.ModBlockEntities;
import net.jh.EssenceMod.block.SlaveHead.SlaveHeadRenderer;
import net.jh.EssenceMod.client.bloods.SmokeHomingProjectileRenderer;
import net.jh.EssenceMod.client.bloods.WitherCustomModel;
import net.jh.EssenceMod.client.bloods.WitherSlashProjectileRenderer;
import net.jh.EssenceMod.client.bloods.armor.WitherBoots;
import net.jh.EssenceMod.client.bloods.armor.WitherChestplate;
import net.jh.EssenceMod.client.bloods.armor.WitherHelmet;
import net.jh.EssenceMod.client.bloods.armor.WitherLeggings;
import net.jh.EssenceMod.entity.ECEntities;
import net.jh.EssenceMod.entity.abilities.BlockE.Spike.RisingSpikeModel;
import net.jh.EssenceMod.entity.tombstone.StoneModel;
import net.jh.EssenceMod.entity.tombstone.TombstoneRenderer;
import net.jh.EssenceMod.entity.withered_slave_knight.armor.KnightHelmetModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "essence", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // RisingSpikeRenderer bakes RisingSpikeModel.LAYER_LOCATION in its constructor; this is
        // where that layer is defined.
        event.registerLayerDefinition(RisingSpikeModel.LAYER_LOCATION, RisingSpikeModel::createBodyLayer);
        event.registerLayerDefinition(WitherCustomModel.LAYER_LOCATION, WitherCustomModel::createBodyLayer);
        event.registerLayerDefinition(StoneModel.LAYER_LOCATION, StoneModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Registered as a block entity renderer, so it draws SLAVE_HEAD_BE block entities rather
        // than an entity type.
        event.registerBlockEntityRenderer(ModBlockEntities.SLAVE_HEAD_BE.get(), SlaveHeadRenderer::new);
        event.registerEntityRenderer(ECEntities.TOMBSTONE.get(), TombstoneRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Armor model layers for the wither armor pieces and the knight helmet; each
        // createBodyLayer supplies the definition baked later under its LAYER_LOCATION.
        event.registerLayerDefinition(WitherHelmet.LAYER_LOCATION, WitherHelmet::createBodyLayer);
        event.registerLayerDefinition(WitherChestplate.LAYER_LOCATION, WitherChestplate::createBodyLayer);
        event.registerLayerDefinition(WitherLeggings.LAYER_LOCATION, WitherLeggings::createBodyLayer);
        event.registerLayerDefinition(WitherBoots.LAYER_LOCATION, WitherBoots::createBodyLayer);
        event.registerLayerDefinition(KnightHelmetModel.LAYER_LOCATION, KnightHelmetModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference serves as a factory: when renderers are built it is given an
        // EntityRendererProvider.Context, which the constructors use to bake models.
        event.registerEntityRenderer(ECEntities.RISING_SPIKE.get(), BigBlockRenderer.RisingSpikeRenderer::new);
        event.registerEntityRenderer(ECEntities.WITHER_SLAVE.get(), WitherSlaveRenderer::new);
        event.registerEntityRenderer(ECEntities.WITHER_SLAVE_KNIGHT.get(), WitherSlaveKnightRenderer::new);
        event.registerEntityRenderer(ECEntities.SMOKE_HOMING_PROJECTILE.get(), SmokeHomingProjectileRenderer::new);
        event.registerEntityRenderer(ECEntities.WITHER_SLASH_PROJECTILE.get(), WitherSlashProjectileRenderer::new);
    }
}
