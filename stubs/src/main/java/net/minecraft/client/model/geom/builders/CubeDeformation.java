// Stand-in for Minecraft: how much a cube grows on every side.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
    /** NONE */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);

    /** extend */
    public CubeDeformation m_171469_(float more) {
        return new CubeDeformation(grow + more);
    }
}
