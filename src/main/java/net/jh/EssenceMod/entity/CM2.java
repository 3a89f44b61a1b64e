/*
 * Client model for CustomEntity subclasses that reuses the humanoid layout unchanged. Its layer
 * location is essence:custom_model with layer "main", the same pair that CM3 and CM4 declare.
 */
package net.jh.EssenceMod.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

public class CM2<T extends CustomEntity> extends HumanoidModel<T> {
		public static final ModelLayerLocation LAYER_LOCATION =
				new ModelLayerLocation(new ResourceLocation("essence", "custom_model"), "main");
		
		public CM2(ModelPart root) {
				super(root);}
		
		public static LayerDefinition createBodyLayer() {
				// Builds the humanoid mesh with CubeDeformation.f_171458_ and 0.6F as its second
				// argument, then wraps it for a 64 by 64 texture.
				MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.6F);
				return LayerDefinition.m_171565_(meshdefinition, 64, 64);}
}
