// Stand-in for Minecraft: collects the cubes of one model part (texture offset, box, growth, mirror).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    final List<Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    record Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow, boolean mirror) {
    }

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** mirror */
    public CubeListBuilder m_171480_() {
        return m_171555_(true);
    }

    /** mirror(boolean) */
    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation def) {
        // Keeps a single grow value, while Minecraft's CubeDeformation holds separate x, y and z
        // growth.
        cubes.add(new Cube(u, v, x, y, z, w, h, d, def.grow(), mirror));
        return this;
    }
}
