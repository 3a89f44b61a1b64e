// Stand-in for Epic Fight: the living motions a patch maps to animations.
package yesman.epicfight.api.animation;

public enum LivingMotions {
    IDLE, WALK, RUN, CHASE, BLOCK, DEATH
}
