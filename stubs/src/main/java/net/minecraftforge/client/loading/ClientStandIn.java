// Stand-in for Forge: the client part of loading; collects layer definitions, renderers and Epic Fight's patched renderers, and builds them for tests.
package net.minecraftforge.client.loading;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.client.renderer.patched.entity.PHumanoidRenderer;

public final class ClientStandIn {
    /** every layer definition by location: the vanilla ones the renderers bake, then the mod's (the client's model set) */
    public static final Map<ModelLayerLocation, LayerDefinition> LAYERS = Minecraft.m_91087_().m_167973_().roots;
    public static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, Function<EntityType<?>, PHumanoidRenderer>> PATCHED_RENDERERS = new LinkedHashMap<>();
    private static final BlockRenderDispatcher BLOCKS = new BlockRenderDispatcher();
    private static final ModelManager MODELS = new ModelManager();

    private ClientStandIn() {
    }

    public static void load(IEventBus modBus) {
        // Clearing empties the client model set's own root map, and only the four vanilla layers
        // below are put back, whereas the game bakes every vanilla layer before mods add theirs.
        LAYERS.clear();
        ENTITY_RENDERERS.clear();
        BLOCK_ENTITY_RENDERERS.clear();
        PATCHED_RENDERERS.clear();
        LAYERS.put(ModelLayers.f_171162_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64));
        LAYERS.put(ModelLayers.f_171164_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F), 64, 32));
        LAYERS.put(ModelLayers.f_171165_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F), 64, 32));
        LAYERS.put(ModelLayers.SKELETON, SkeletonRenderer.createBodyLayer());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(LAYERS));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(ENTITY_RENDERERS, BLOCK_ENTITY_RENDERERS));
        modBus.post(new PatchedRenderersEvent.Add(PATCHED_RENDERERS, context()));
    }

    public static EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(Minecraft.m_91087_().m_167973_(), BLOCKS, MODELS);
    }

    /** A fresh renderer from each registered provider. */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers() {
        Map<EntityType<?>, EntityRenderer<?>> out = new LinkedHashMap<>();
        ENTITY_RENDERERS.forEach((type, provider) -> out.put(type, provider.m_174009_(context())));
        return out;
    }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> createBlockEntityRenderers() {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new LinkedHashMap<>();
        BLOCK_ENTITY_RENDERERS.forEach((type, provider) -> out.put(type, provider.m_173570_(new BlockEntityRendererProvider.Context(BLOCKS))));
        return out;
    }

    public static Map<EntityType<?>, PHumanoidRenderer> createPatchedRenderers() {
        Map<EntityType<?>, PHumanoidRenderer> out = new LinkedHashMap<>();
        PATCHED_RENDERERS.forEach((type, factory) -> out.put(type, factory.apply(type)));
        return out;
    }

    /** Renders the entity with a fresh renderer of its type into a fresh counting buffer (full light), and returns the buffer. */
    @SuppressWarnings("unchecked")
    public static MultiBufferSource.BufferSource renderEntity(Entity entity, float partialTick) {
        EntityRendererProvider<?> provider = ENTITY_RENDERERS.get(entity.m_6095_());
        if (provider == null) throw new IllegalArgumentException("No renderer for " + entity.m_6095_());
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) provider.m_174009_(context());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        // A new renderer is built on every call, while the game reuses one renderer per type;
        // 0xF000F0 is the packed full-bright light, so the level's light at the entity is ignored.
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), buffer, 0xF000F0);
        return buffer;
    }
}
