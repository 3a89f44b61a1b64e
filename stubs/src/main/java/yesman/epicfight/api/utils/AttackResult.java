// Stand-in for Epic Fight: the outcome of a hit and the damage it deals.
package yesman.epicfight.api.utils;

public class AttackResult {
    public final ResultType resultType;
    public final float damage;

    public AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public enum ResultType {
        SUCCESS, MISSED, BLOCKED
    }
}
