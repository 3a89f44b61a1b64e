// Stand-in for Epic Fight: the skill slots of a player.
package yesman.epicfight.skill;

public enum SkillSlots {
    DODGE;

    public int universalOrdinal() {
        return ordinal();
    }
}
