// Stand-in for Epic Fight: a 4x4 transform (a joml Matrix4f inside).
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

public class OpenMatrix4f {
    public final Matrix4f matrix = new Matrix4f();

    public OpenMatrix4f scale(float x, float y, float z) {
        matrix.scale(x, y, z);
        return this;
    }
}
