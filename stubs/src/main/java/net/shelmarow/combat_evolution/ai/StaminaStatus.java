// Stand-in for Combat Evolution: COMMON while stamina lasts, BREAK once it is spent (until it refills).
package net.shelmarow.combat_evolution.ai;

public enum StaminaStatus {
    COMMON, BREAK
}
