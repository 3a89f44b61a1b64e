// Stand-in for Minecraft: a baked model part (pose, cubes, children); renders 4 vertices per cube face into a VertexConsumer.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    /** x, y, z: pivot in model pixels */
    public float f_104200_, f_104201_, f_104202_;
    /** xRot, yRot, zRot: radians */
    public float f_104203_, f_104204_, f_104205_;
    /** visible */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** loadPose */
    public void m_171322_(PartPose p) {
        f_104200_ = p.x();
        f_104201_ = p.y();
        f_104202_ = p.z();
        f_104203_ = p.xRot();
        f_104204_ = p.yRot();
        f_104205_ = p.zRot();
    }

    /** copyFrom */
    public void m_104315_(ModelPart o) {
        f_104200_ = o.f_104200_;
        f_104201_ = o.f_104201_;
        f_104202_ = o.f_104202_;
        f_104203_ = o.f_104203_;
        f_104204_ = o.f_104204_;
        f_104205_ = o.f_104205_;
    }

    /** translateAndRotate */
    public void m_104299_(PoseStack ps) {
        ps.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        // After this rotation, vanilla also scales by the part's xScale, yScale and zScale when
        // any of them differs from 1. This stub has no scale fields, so parts keep their size.
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            ps.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** render, white */
    public void m_104306_(PoseStack ps, VertexConsumer vc, int light, int overlay) {
        m_104306_(ps, vc, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render */
    public void m_104306_(PoseStack ps, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        // Vanilla also has a skipDraw flag that leaves out this part's own cubes but still draws
        // its children. This stub has no such flag.
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
        ps.m_85836_();
        m_104299_(ps);
        PoseStack.Pose last = ps.m_85850_();
        int[] rgba = {(int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255)};
        for (Cube c : cubes) c.render(last.m_252922_(), last.m_252943_(), vc, light, overlay, rgba);
        for (ModelPart child : children.values()) child.m_104306_(ps, vc, light, overlay, r, g, b, a);
        ps.m_85849_();
    }

    /** A box with six faces; each face holds 4 corners of (x, y, z, u, v) in blocks and texture fractions. */
    public static final class Cube {
        private static final int[][] FACES = {{1, 0, 4, 5}, {7, 6, 2, 3}, {4, 0, 2, 6}, {0, 1, 3, 2}, {1, 5, 7, 3}, {5, 4, 6, 7}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
        private final float[][] faces = new float[6][20];

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow, boolean mirror, float texW, float texH) {
            float x0 = x - grow, x1 = x + w + grow, y0 = y - grow, y1 = y + h + grow, z0 = z - grow, z1 = z + d + grow;
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            float[][] uv = {{u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + w + w, v + d},
                    {u, v + d, u + d, v + d + h}, {u + d, v + d, u + d + w, v + d + h},
                    {u + d + w, v + d, u + d + w + d, v + d + h}, {u + d + w + d, v + d, u + d + w + d + w, v + d + h}};
            for (int f = 0; f < 6; f++) {
                float u0 = uv[f][mirror ? 2 : 0] / texW, u1 = uv[f][mirror ? 0 : 2] / texW, v0 = uv[f][1] / texH, v1 = uv[f][3] / texH;
                float[] corner = {u1, v0, u0, v0, u0, v1, u1, v1};
                for (int k = 0; k < 4; k++) {
                    int c = FACES[f][k];
                    float[] out = faces[f];
                    out[k * 5] = ((c & 1) != 0 ? x1 : x0) / 16.0F;
                    out[k * 5 + 1] = ((c & 2) != 0 ? y1 : y0) / 16.0F;
                    out[k * 5 + 2] = ((c & 4) != 0 ? z1 : z0) / 16.0F;
                    out[k * 5 + 3] = corner[k * 2];
                    out[k * 5 + 4] = corner[k * 2 + 1];
                }
            }
        }

        void render(Matrix4f pose, Matrix3f normal, VertexConsumer vc, int light, int overlay, int[] rgba) {
            for (int f = 0; f < 6; f++) {
                float[] q = faces[f];
                for (int k = 0; k < 20; k += 5) {
                    vc.m_252986_(pose, q[k], q[k + 1], q[k + 2]).m_6122_(rgba[0], rgba[1], rgba[2], rgba[3]).m_7421_(q[k + 3], q[k + 4])
                            .m_86008_(overlay).m_85969_(light).m_252939_(normal, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]).m_5752_();
                }
            }
        }
    }
}
