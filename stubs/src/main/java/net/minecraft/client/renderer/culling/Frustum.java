// Stand-in for Minecraft: the view frustum (joml) tested against boxes, the camera at the origin.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection intersection;

    public Frustum(Matrix4f pose, Matrix4f projection) {
        intersection = new FrustumIntersection(new Matrix4f(projection).mul(pose));
    }

    /** isVisible */
    public boolean m_113029_(AABB box) {
        return intersection.testAab((float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_,
                (float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_);
    }
}
