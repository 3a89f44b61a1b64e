// Stand-in for Epic Fight: a player's skill slot: the skill it holds and whether it is active (set by the host/tests).
package yesman.epicfight.skill;

public class SkillContainer {
    public Skill skill;
    public boolean activated;

    public Skill getSkill() {
        return skill;
    }

    public boolean isActivated() {
        return activated;
    }
}
