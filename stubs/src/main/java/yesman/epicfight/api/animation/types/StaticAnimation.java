// Stand-in for Epic Fight: an animation; only its length (seconds at play speed 1) is known here.
package yesman.epicfight.api.animation.types;

public class StaticAnimation {
    /** No animation data is loaded: every animation lasts one second unless a test sets another length. */
    public float totalTime = 1.0F;
}
