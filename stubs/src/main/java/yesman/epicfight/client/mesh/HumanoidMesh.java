// Stand-in for Epic Fight: a humanoid mesh, kept as the layer definition its parts bake from.
package yesman.epicfight.client.mesh;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public record HumanoidMesh(LayerDefinition definition) {
}
