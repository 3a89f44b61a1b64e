// Stand-in for Minecraft: a part of a mesh definition with its cubes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeListBuilder.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.Cube> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** addOrReplaceChild */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(new ArrayList<>(cubes.cubes), pose);
        // Replacing an existing name drops the old child's own children here, whereas Minecraft
        // moves them onto the new child.
        children.put(name, child);
        return child;
    }

    ModelPart bake(int texW, int texH) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.Cube c : cubes) {
            baked.add(new ModelPart.Cube(c.u(), c.v(), c.x(), c.y(), c.z(), c.w(), c.h(), c.d(), c.grow(), c.mirror(), texW, texH));
        }
        Map<String, ModelPart> kids = new LinkedHashMap<>();
        children.forEach((name, def) -> kids.put(name, def.bake(texW, texH)));
        ModelPart part = new ModelPart(baked, kids);
        part.m_171322_(pose);
        return part;
    }
}
