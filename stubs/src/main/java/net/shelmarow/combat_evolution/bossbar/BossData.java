// Stand-in for Combat Evolution: what a client knows of a boss bar.
package net.shelmarow.combat_evolution.bossbar;

import net.shelmarow.combat_evolution.ai.StaminaStatus;

public class BossData {
    public String displayType;
    public StaminaStatus staminaStatus;
    public float staminaProgress;

    public BossData(String displayType, StaminaStatus staminaStatus, float staminaProgress) {
        this.displayType = displayType;
        this.staminaStatus = staminaStatus;
        this.staminaProgress = staminaProgress;
    }
}
