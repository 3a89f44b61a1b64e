// Stand-in for Minecraft: math helpers.
package net.minecraft.util;

public final class Mth {
    /** DEG_TO_RAD */
    public static final float f_144830_ = (float) (Math.PI / 180.0);

    private Mth() {
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        // Exact here; Minecraft's Mth.atan2 uses a table-based approximation, so angles can differ
        // slightly.
        return Math.atan2(y, x);
    }

    /** floor */
    public static int m_14107_(double v) {
        return (int) Math.floor(v);
    }

    /** clamp */
    public static float m_14036_(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    /** clamp */
    public static double m_14008_(double v, double lo, double hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    /** lerp */
    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }

    /** lerp */
    public static double m_14139_(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** rotLerp: lerp along the shorter way round */
    public static float m_14189_(float t, float a, float b) {
        return a + t * m_14177_(b - a);
    }
}
