// Stand-in for Epic Fight: the built-in meshes (biped on the old 64x32 skin layout, skeleton).
package yesman.epicfight.api.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.SkeletonRenderer;

import yesman.epicfight.client.mesh.HumanoidMesh;

public final class Meshes {
    public static final HumanoidMesh BIPED_OLD_TEX = new HumanoidMesh(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 32));
    public static final HumanoidMesh SKELETON = new HumanoidMesh(SkeletonRenderer.createBodyLayer());
}
