// Stand-in for Combat Evolution: a health-ratio condition.
package net.shelmarow.combat_evolution.ai.condition;

public record HealthCheck(float ratio, Comparator comparator) {
    public boolean test(float health, float maxHealth) {
        float r = maxHealth <= 0 ? 0 : health / maxHealth;
        return comparator == Comparator.GREATER_RATIO_CONTAIN ? r >= ratio : r <= ratio;
    }

    public enum Comparator {
        GREATER_RATIO_CONTAIN, LESS_RATIO_CONTAIN
    }
}
