// Stand-in for Epic Fight: draws a humanoid entity with an Epic Fight mesh instead of its vanilla model, then its patched layers.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.client.mesh.HumanoidMesh;

public class PHumanoidRenderer implements RenderLayerParent<LivingEntity, HumanoidModel<LivingEntity>> {
    private final HumanoidModel<LivingEntity> mesh;
    private final List<RenderLayer<LivingEntity, HumanoidModel<LivingEntity>>> layers = new ArrayList<>();

    public PHumanoidRenderer(HumanoidMesh mesh, EntityRendererProvider.Context context, EntityType<?> entityType) {
        this.mesh = new HumanoidModel<>(mesh.definition().m_171564_());
    }

    /** Adds the patched layers that go after the vanilla ones: the armour layer. */
    public PHumanoidRenderer initLayerLast(EntityRendererProvider.Context context, EntityType<?> entityType) {
        layers.add(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
        return this;
    }

    @Override
    public HumanoidModel<LivingEntity> m_7200_() {
        return mesh;
    }

    /** Draws the mesh with the original renderer's texture (the armature's animated pose is not computed), then the layers. */
    public <E extends LivingEntity> void render(E entity, EntityRenderer<E> original, MultiBufferSource buffer, PoseStack poseStack, int light, float partialTick) {
        HumanoidMobRenderer.renderHumanoid(entity, mesh, layers, original.m_5478_(entity), partialTick, poseStack, buffer, light);
    }
}
