// Stand-in for Epic Fight: how hard a hit staggers; level orders them (0 = no stagger).
package yesman.epicfight.world.damagesource;

public enum StunType {
    NONE(0), SHORT(1), HOLD(1), LONG(2), FALL(2), KNOCKDOWN(3), NEUTRALIZE(3);

    public final int level;

    StunType(int level) {
        this.level = level;
    }
}
